/*
 * Builds the XML request strings sent to a remote game-services endpoint and flattens XML
 * responses into one keyed Hashtable. Each public build method assembles a tree of XmlElement
 * nodes under a Basket root, holding one Method element named after the operation together with
 * Params and LogData, and in all but the create-session request an SID. The private helpers supply
 * these shared pieces, and buildCommonParams and buildSid read the static Session fields at call
 * time, so Session must be filled before building. parseResponse walks a parsed response
 * depth-first, maps known element names to result keys and uses the public index counters to
 * number repeated entries such as games, cards and countries. It also writes promotion amounts
 * directly into Session arrays.
 */
package unnamed;

import game.GameMIDlet;

import java.util.Hashtable;
import java.util.Vector;

public final class ApiRequestBuilder
{
    /**
     * One Hashtable is kept for the object's lifetime and parseResponse returns it directly rather
     * than a copy, so a map returned by one call is cleared and refilled by the next; callers must
     * read what they need before parsing another response.
     */
    private Hashtable results = new Hashtable();
	
	/**
	 * Running count of Id elements seen in the current parse; its value before the increment forms
	 * the suffix of each GameId key, so the first Id yields GameId0.
	 */
	public int gameIndex = 0;
    /**
     * Index of the current Card element. parseResponse resets it to -1, so the first Card raises
     * it to 0 before the Description and Id elements that follow it are stored; the 0 here only
     * holds before the first parse.
     */
    public int cardIndex = 0;
    /**
     * Index of the current Player element, reset to -1 per parse and raised by each Player, so the
     * FullName and Credits elements that follow land under fullName0, credits0 and so on.
     */
    public int playerIndex = 0;
    /**
     * Counts Name elements separately from gameIndex, giving GameName0, GameName1 in document
     * order; a name and an id share a suffix only if each game has exactly one of each.
     */
    public int gameNameIndex = 0;
    /**
     * Suffix for netId keys, used and then advanced at each NetworkId element.
     */
    public int netIndex = 0;
    /**
     * Suffix for netName keys, counted independently of netIndex, so an id and a name share a
     * suffix only when ids and names come in the same order.
     */
    public int netNameIndex = 0;
	/**
	 * Slot in the Session promotion arrays for the next DepositAmount and BonusAmount pair; only
	 * BonusAmount advances it, so each deposit must come before its bonus.
	 */
	public int promoIndex = 0;
	/**
	 * Suffix for the indexed inbox keys; InboxStatus advances it, so a message's InboxExternal and
	 * InboxSubject elements must appear before its status.
	 */
	public int inboxIndex = 0;
	/**
	 * Suffix for address keys, used and then advanced at each AddressText element.
	 */
	public int addressIndex = 0;
	/**
	 * Index of the current Country element; starting at -1 lets the first Country raise it to 0
	 * before the CountryName, ISO2Code and prefix elements that follow it are stored.
	 */
	public int countryIndex = -1;
    
    /**
     * Private helper function to build the common parameters xml element.
     * 
     * @return The common parameters xml element.
     */
    private XmlElement buildCommonParams()
    {
        XmlElement elParams;
        XmlElement elMobilePhone;
        XmlElement elAffiliateId;
        XmlElement elGameId;
        XmlElement elGameVer;
        
        // A new Params element is created on every call, so a caller may append request-specific
        // children to it without touching any other request's tree.
        elParams = new XmlElement();
        elParams.name = "Params";
        
        elMobilePhone = new XmlElement();
        elMobilePhone.name = "MobilePhone";
        // Session.mobilePhone is read now, not when the request is sent;
        // buildAddPlayerQuickRequest relies on this by swapping a backup phone into Session just
        // before calling here.
        elMobilePhone.setAttribute("Value", Session.mobilePhone);
        
        elAffiliateId = new XmlElement();
        elAffiliateId.name = "AffiliateId";
        elAffiliateId.setAttribute("Value", Session.affiliateId);

        elGameId = new XmlElement();
        elGameId.name = "GameId";
        // The game id is a fixed literal, identical in every request that uses these common
        // parameters.
        elGameId.setAttribute("Value", "236");

        elGameVer = new XmlElement();
        elGameVer.name = "GameVer";
        // The version string is read through getAppProperty from the running MIDlet's
        // MIDlet-Version attribute.
        elGameVer.setAttribute("Value", GameMIDlet.instance.getAppProperty("MIDlet-Version"));
        
        // Children are added in the order Language, MobilePhone, AffiliateId, GameId, GameVer, and
        // builders that need extra parameters append theirs after these.
        elParams.addChild(buildLanguageParam());
        elParams.addChild(elMobilePhone);
        elParams.addChild(elAffiliateId);
        elParams.addChild(elGameId);
        elParams.addChild(elGameVer);

        // The caller owns the returned element and attaches it under Method, often after appending
        // its own children.
        return elParams;
    }
    
    /**
     * Private helper function to build the LogData xml element.
     *
     * @param dataAttr An attribute for the LogData node.
     * @param data1Attr An attribute for the first child node, if null, skip the creation of this node.
     * @param data2Attr An attribute for the second child node, if null, skip the creation of this node.
     *
     * @return LogData xml element.
     */
    private static XmlElement buildLogData(String dataAttr, String data1Attr, String data2Attr)
    {
        XmlElement logData = new XmlElement();
        logData.name = "LogData";
        // In this class dataAttr is always the literal "0" or "1"; every "0" call passes null for
        // both strings, while every "1" call passes an argument for StrData1.
        logData.setAttribute("Value", dataAttr);
        
        // Each optional child is skipped only for a null argument, so an empty string still
        // produces the element; when both are present StrData1 is added before StrData2.
        if(data1Attr != null)
        {
            XmlElement strData1 = new XmlElement();
            strData1.name = "StrData1";
            strData1.setAttribute("Value", data1Attr);
            logData.addChild(strData1);
        }
        if(data2Attr != null)
        {
            XmlElement strData2 = new XmlElement();
            strData2.name = "StrData2";
            strData2.setAttribute("Value", data2Attr);
            logData.addChild(strData2);
        }
        
        return logData;
    }
    
    /**
     * Private helper function to build SID xml element.
     * 
     * @return SID xml element.
     */
    private static XmlElement buildSid()
    {
        XmlElement sid = new XmlElement();
        sid.name = "SID";
        // Session.guid is read at call time, so a request built before the session id is set
        // carries whatever the field held then.
        sid.setAttribute("Value", Session.guid);
        return sid;
    }
    
    /**
     * Private helper function to build MG xml element.
     * 
     * @return MG xml element.
     */
    private static XmlElement buildMg()
    {
        // The MG element gets no attributes or children here; several builders append it as a
        // second child of Basket after the method block.
        XmlElement mg = new XmlElement();
        mg.name = "MG";
        return mg;
    }

    /**
     * Helper function to build login request xml element.
     *
     * @param loginName User's login name.
     * @param password User's password.
     *
     * @return A login request string.
     */
    public final String buildLoginRequest(String loginName, String password)
    {
        // This literal goes into the sid attribute of the packet Id below and is separate from the
        // SID element produced by buildSid, which carries Session.guid.
        String service_id = "725";

        XmlElement root = new XmlElement();
        // <!-- Children Node for Nachos -->
        XmlElement children_nachos = new XmlElement();
        // <!-- Children Node for Method -->
        XmlElement children_method = new XmlElement();
        XmlElement params = buildCommonParams();
        // <!-- Children Node for MG -->
        XmlElement children_mg = new XmlElement();
        // <!-- Children Node for Pkt -->
        XmlElement children_pkt = new XmlElement();
        // <!-- Children Node for Request -->
        XmlElement children_request = new XmlElement();
        // Credentials carries the login name and password as attributes of the packet request, not
        // inside Params.
        XmlElement credentials = new XmlElement();
        XmlElement fc = new XmlElement();
        XmlElement id = new XmlElement();

        root.name = "Basket";
        children_nachos.name = "Nachos";
        children_method.name = "Method";
        children_mg.name = "MG";
        children_pkt.name = "Pkt";
        children_request.name = "Request";
        credentials.name = "Credentials";
        fc.name = "FC";
        id.name = "Id";

        children_method.setAttribute("Name", "SendRequest");
        credentials.setAttribute("Name", loginName);
        credentials.setAttribute("Pass", password);
        // FC is sent with two empty id attributes and a fixed address string; nothing in this
        // method varies them per call.
        fc.setAttribute("ID1", "");
        fc.setAttribute("ID2", "");
        fc.setAttribute("IPAddress", "10.0.0.1");
        // The packet Id fixes mid and cid, sends an empty sessionid and names the Login verb;
        // storeNodeValue reads sessionid and verb back from any Id element that carries a verb
        // attribute.
        id.setAttribute("mid", "1");
        id.setAttribute("cid", "10001");
        id.setAttribute("sid", service_id);
        id.setAttribute("sessionid", "");
        id.setAttribute("verb", "Login");

        // The method block goes under Basket first and the MG block second, so the login request
        // has two parallel parts: the method call with common parameters and a packet holding the
        // credentials.
        children_method.addChild( buildSid() );
        children_method.addChild( params );
        children_method.addChild( buildLogData("0", null, null) );
        children_nachos.addChild(children_method);
        root.addChild(children_nachos);

        // The packet is assembled inside out: Request holds Credentials then FC, Pkt holds Id then
        // Request, and MG wraps Pkt.
        children_request.addChild(credentials);
        children_request.addChild(fc);
        children_pkt.addChild(id);
        children_pkt.addChild(children_request);
        children_mg.addChild(children_pkt);
        root.addChild(children_mg);

        // Each call builds a new tree, so nothing carries over between requests except what is
        // read from Session.
        return root.toString();
    }

    /**
     * Helper function to build check player and game status request xml element (it carries the screen size).
     *
     * @param width The width of the screen (in pixels).
     * @param height The height of the screen (in pixels).
     *
     * @return A check player and game status request string.
     */
    public final String buildCheckPlayerAndGameStatusRequest(int width, int height)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement screen_size = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        screen_size.name = "ScreenSize";

        // The dimensions are joined with a space, comma, space separator; for example width 240
        // and height 320 give the value "240 , 320".
        screen_size.setAttribute("Value", "" + width + " , " + height);
        child_method.setAttribute("Name", "CheckPlayerAndGameStatus");

        child_method.addChild( buildSid() );
        // ScreenSize is placed inside the shared Params after the common fields rather than
        // directly under Method.
        params.addChild(screen_size);
        child_method.addChild(params);
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        // An empty MG element follows the method block.
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build create session request xml element.
     *
     * @return A create session request string.
     */
    public final String buildCreateSessionRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement login_name = new XmlElement();
        XmlElement password = new XmlElement();
        XmlElement mg;

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        login_name.name = "LoginName";
        password.name = "Password";

        XmlElement params = buildCommonParams();

        // Both credential values are fixed literal strings; neither comes from a parameter or from
        // Session.
        login_name.setAttribute("Value", "YOUR_LOGIN_NAME");
        password.setAttribute("Value", "YOUR_PASSWORD");

        params.addChild(login_name);
        params.addChild(password);
        mg = new XmlElement();
        mg.name = "MG";

        child_method.setAttribute("Name", "CreateSession");

        // No SID element is added, so Method holds only Params and LogData; Params still includes
        // the common fields, read from Session at this point.
        child_method.addChild( params );
        child_method.addChild( buildLogData("0", null, null) );

        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild(mg);

        return root.toString();
    }
    
    /**
     * Private helper function to build the Language xml element.
     *
     * @return Language xml element.
     */
    private static XmlElement buildLanguageParam()
    {
        XmlElement languageElement;
        String language = "1";
        languageElement = new XmlElement();
        languageElement.name = "Language";
        languageElement.setAttribute("Value", language);
        return languageElement;
    }


    /**
     * Helper function to build set session key request xml element.
     *
     * @param sessionKey The session key.
     *
     * @return A set session key request string. 
     */
    public final String buildSetSessionKeyRequest(String sessionKey)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement mg;
        XmlElement skey = new XmlElement();
        // Params is built by hand instead of through buildCommonParams, so it carries only
        // Language and the key, without phone, affiliate, game id or version.
        XmlElement params = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        params.name = "Params";
        params.addChild( buildLanguageParam() );
        mg = new XmlElement();
        mg.name = "MG";
        skey.name = "SKey";

        child_method.setAttribute("Name", "SetSessionKey");
        skey.setAttribute("Value", sessionKey);

        child_method.addChild( buildSid() );
        // SKey is appended after Language, giving Params the children Language then SKey.
        params.addChild(skey);
        child_method.addChild(params);
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild(mg);

        return root.toString();
    }

    /**
     * Helper function to build get card list request xml element.
     *
     * @return A get card list request string.
     */
    public final String buildGetCardListRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        child_method.setAttribute("Name", "GetCardList");

        // Method gets SID, Params and LogData in that order; the LogData flag is "1" and StrData1
        // repeats the method name.
        child_method.addChild( buildSid() );
        child_method.addChild( buildCommonParams() );
		child_method.addChild( buildLogData("1", "GetCardList", null) );
        child_nachos.addChild(child_method);
        // No MG element is appended, so Basket holds only the method block.
        root.addChild(child_nachos);

        return root.toString();
    }

    /**
     * Helper function to build select country request xml element.
     *
     * @return A select country request string.
     */
    public final String buildSelectCountryRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        // Apart from the method name and the LogData label, this body is identical to that of
        // buildGetCardListRequest.
        child_method.setAttribute("Name", "SelectCountry");

        child_method.addChild( buildSid() );
        child_method.addChild( buildCommonParams() );
		child_method.addChild( buildLogData("1", "SelectCountry", null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);

        return root.toString();
    }

    /**
     * Helper function to build get zip lookup countries request xml element.
     *
     * @return A get zip lookup countries request string.
     */
    public final String buildGetZipLookupCountriesRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        // Same shape as the card list and country requests, with only the method name and the
        // LogData label changed.
        child_method.setAttribute("Name", "GetZipLookupCountries");

        child_method.addChild( buildSid() );
        child_method.addChild( buildCommonParams() );
        child_method.addChild( buildLogData("1", "GetZipLookupCountries", null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);

        return root.toString();
    }
    
    /**
     * Helper function to build zip lookup request xml element.
     *
     * @return A zip lookup request string.
     */
    public final String buildZipLookupRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement zip_code = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        zip_code.name = "zipCode";

        // The postcode is taken from Session at build time, so Session.postCode must be set before
        // this call.
        zip_code.setAttribute("Value", Session.postCode);
        child_method.setAttribute("Name", "ZipLookup");

        params.addChild(zip_code);
        // Here LogData is added before Params, so the Method children run SID, LogData, Params
        // instead of the SID, Params, LogData order used by the other builders.
        child_method.addChild( buildSid() );
        child_method.addChild( buildLogData("1", "ZipLookup", null) );
        child_method.addChild( params );
        child_nachos.addChild(child_method);

        root.addChild(child_nachos);

        return root.toString();
    }
	
	/**
     * Helper function to build get payment options request xml element.
     *
     * @return A get payment options request string.
     */
    public final String buildGetPaymentOptionsRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        // Only the common parameters are sent; storeNodeValue records any PaymentOptions element
        // under paymentOptions and each OptionId as its own flag key.
        child_method.setAttribute("Name", "GetPaymentOptions");

        child_method.addChild( buildSid() );
        child_method.addChild( buildCommonParams() );
        child_method.addChild( buildLogData("1", "GetPaymentOptions", null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);

        return root.toString();
    }
	
	/**
     * Helper function to build get premium sms interval request xml element.
     *
     * @return A get premium sms interval request string.
     */
    public final String buildGetPremiumSmsIntervalRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        // Same shape as the payment options request, with no parameters beyond the common set.
        child_method.setAttribute("Name", "GetPremiumSmsInterval");

        child_method.addChild( buildSid() );
        child_method.addChild( buildCommonParams() );
        child_method.addChild( buildLogData("1", "GetPremiumSmsInterval", null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);

        return root.toString();
    }
    
    /**
     * Helper function to build get game list request xml.
     *
     * @return A get game list request xml.
     */
    public final String buildGetGameListRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        // Unlike the card and country list requests, this one logs with "0" and no labels and
        // appends an empty MG after the method block.
        child_method.setAttribute("Name", "GetGameList");

        child_method.addChild( buildSid() );
        child_method.addChild( buildCommonParams() );
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build get inbox messsages request xml element.
     *
     * @return A get inbox messages request string.
     */
    public final String buildGetInboxMessagesRequest(String inboxExternalId, int noBody)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement inbox_external_id = null;
        XmlElement no_body = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        no_body.name = "NoBody";

        child_method.setAttribute("Name", "GetInboxMessages");
        // noBody is sent as decimal text, for example 1 becomes "1", and is always added before
        // the optional id.
        no_body.setAttribute("Value", "" + noBody);
        params.addChild(no_body);

        // With a null id the InboxExternalId element is left out entirely; any non-null value,
        // even an empty one, adds it after NoBody.
        if(inboxExternalId != null)
        {
            inbox_external_id = new XmlElement();
            inbox_external_id.name = "InboxExternalId";
            inbox_external_id.setAttribute("Value", inboxExternalId);
            params.addChild(inbox_external_id);
        }

        child_method.addChild( buildSid() );
        child_method.addChild(params);
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build set inbox message status request xml element.
     *
     * @return A set inbox message status request string.
     */
    public final String buildSetInboxMessageStatusRequest(String inboxExternalId, int inboxStatus)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement inbox_external_id;
        XmlElement inbox_status = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        inbox_status.name = "InboxStatus";
        // Unlike the inbox query, the external id element is always created and added, with no
        // null check on the argument.
        inbox_external_id = new XmlElement();
        inbox_external_id.name = "InboxExternalId";

        // The int overload of setAttribute is used for the status, so no string is built here.
        inbox_status.setAttribute("Value", inboxStatus);
        inbox_external_id.setAttribute("Value", inboxExternalId);

        child_method.setAttribute("Name", "SetInboxMessageStatus");

        XmlElement params = buildCommonParams();
        // Params holds the common fields, then InboxExternalId, then InboxStatus.
        params.addChild(inbox_external_id);
        params.addChild(inbox_status);

        child_method.addChild( buildSid() );
        child_method.addChild( params );
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build download game request xml element.
     *
     * @return A download game request string. 
     */
    public final String buildDownloadGameRequest(String gameCode, int actionType)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        // SID and Params are built by hand here: Params holds only MobilePhone, SelectedGameId and
        // ActionType, without the Language, affiliate, game id or version fields that
        // buildCommonParams adds.
        XmlElement sid = new XmlElement();
        XmlElement params = new XmlElement();
        XmlElement mobile_phone = new XmlElement();
        XmlElement selected_game_id = new XmlElement();
        XmlElement action_type = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        sid.name = "SID";
        params.name = "Params";
        mobile_phone.name = "MobilePhone";
        selected_game_id.name = "SelectedGameId";
        action_type.name = "ActionType";

        child_method.setAttribute("Name", "DownloadGame");
        // The session id and phone are still read from Session at build time, the same fields
        // buildSid and buildCommonParams use.
        sid.setAttribute("Value", Session.guid);
        mobile_phone.setAttribute("Value", Session.mobilePhone);
        selected_game_id.setAttribute("Value", gameCode);
        // actionType is sent as decimal text, for example 2 becomes "2".
        action_type.setAttribute("Value", "" + actionType);

        params.addChild(mobile_phone);
        params.addChild(selected_game_id);
        params.addChild(action_type);

        child_method.addChild(sid);
        child_method.addChild(params);
        // StrData2 embeds the game code, for example code X7 yields "requested game :X7".
        child_method.addChild( buildLogData("1", "DownloadGame", ("requested game :" + gameCode) ) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build get message request xml element.
     *
     * @return A get message request string.
     */
    public final String buildGetMessageRequest(String messageCode)
    {
        XmlElement root = new XmlElement();
        XmlElement children_nachos = new XmlElement();
        XmlElement children_method = new XmlElement();
        XmlElement sid = new XmlElement();
        // Another hand-built Params: MobilePhone, a fixed ActionType and MessageNumber, then
        // Language last, without the affiliate, game id or version fields.
        XmlElement params = new XmlElement();
        XmlElement mobile_phone = new XmlElement();
        XmlElement action_type = new XmlElement();
        XmlElement message_number = new XmlElement();

        root.name = "Basket";
        children_nachos.name = "Nachos";
        children_method.name = "Method";
        sid.name = "SID";
        params.name = "Params";
        mobile_phone.name = "MobilePhone";
        action_type.name = "ActionType";
        message_number.name = "MessageNumber";

        XmlElement language = buildLanguageParam();
        children_method.setAttribute("Name", "GetMessage");
        sid.setAttribute("Value", Session.guid);
        mobile_phone.setAttribute("Value", Session.mobilePhone);
        // The action type for this request is always the literal 5; callers cannot change it.
        action_type.setAttribute("Value", "" + 5);
        message_number.setAttribute("Value", messageCode);

        params.addChild(mobile_phone);
        params.addChild(action_type);
        params.addChild(message_number);
        params.addChild(language);

        children_method.addChild(sid);
        children_method.addChild(params);
        // The LogData label is MessageOfTheDay rather than the method name, and StrData2 carries
        // the code, for example "messageCode: 12".
        children_method.addChild( buildLogData("1", "MessageOfTheDay", ("messageCode: " + messageCode) ) );
        children_nachos.addChild(children_method);
        root.addChild(children_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }
    
    /**
     * Helper function to build call back request xml element.
     *
     * @return A call back request string.
     */
    public final String buildCallBackRequest()
    {
        // SID node.
        XmlElement sid = null;
        // Params node.
        XmlElement params = buildCommonParams();

        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        // SID is created after Params, but the output order follows the addChild calls below: SID,
        // Params, LogData.
        sid = buildSid();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";

        child_method.setAttribute("Name", "CallBack");

        child_method.addChild(sid);
        child_method.addChild(params);
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        // No MG block follows the method block.
        root.addChild(child_nachos);

        return root.toString();
    }

    /**
     * Helper function to build build send message request xml element.
     *
     * @return A build send message request xml element.
     */
    public final String buildSendMessageRequest(String mobilePhone, String emailVal, int messageNumber, int actionType)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement selected_mobile_phone = new XmlElement();
        XmlElement email_address = new XmlElement();
        XmlElement message_number = new XmlElement();
        XmlElement action_type = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        params.name = "Params";
        selected_mobile_phone.name = "SelectedMobilePhone";
        email_address.name = "EmailAddress";
        message_number.name = "MessageNumber";
        action_type.name = "ActionType";

        child_method.setAttribute("Name", "SendMessage");
        // Both contact elements are always added, whatever actionType is.
        email_address.setAttribute("Value", emailVal);
        selected_mobile_phone.setAttribute("Value", mobilePhone);
        // messageNumber and actionType go through the int overload of setAttribute.
        message_number.setAttribute("Value", messageNumber);
        action_type.setAttribute("Value", actionType);
        
        params.addChild(selected_mobile_phone);
        params.addChild(email_address);
        params.addChild(message_number);
        params.addChild(action_type);
            
        child_method.addChild( buildSid() );
        child_method.addChild( params );
        // StrData2 condenses both numbers, for example actionType 1 and messageNumber 7 give "AT:
        // 1 MN: 7".
        child_method.addChild( buildLogData("1", "SendMessage", ("AT: " + actionType + " MN: " + messageNumber)) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to add player quick request xml element.
     *
     * @return A add player quick request string.
     */
    public final String buildAddPlayerQuickRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params;
        XmlElement first_name = new XmlElement();
        XmlElement last_name = new XmlElement();
        XmlElement player_type = new XmlElement();
        XmlElement pin = new XmlElement();
        XmlElement currency = new XmlElement();
        XmlElement pfp_status = new XmlElement();
        XmlElement address = new XmlElement();
        XmlElement zip_code = new XmlElement();
        XmlElement birth_month = new XmlElement();
        XmlElement birth_day = new XmlElement();
        XmlElement birth_year = new XmlElement();
        XmlElement gender = new XmlElement();
        XmlElement country_code = new XmlElement();
        XmlElement email_address = new XmlElement();
        XmlElement mobile_phone_number = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        pin.name = "PIN";
        currency.name = "Currency";
        first_name.name = "FirstName";
        last_name.name = "LastName";
        player_type.name = "PlayerType";
        pfp_status.name = "PFPStatus";
        address.name = "address1";
        zip_code.name = "zipCode";
        birth_day.name = "birthDay";
        birth_month.name = "birthMonth";
        birth_year.name = "birthYear";
        gender.name = "Gender";
        country_code.name = "CountryCode";
        email_address.name = "EmailAddress";
        mobile_phone_number.name = "MobilePhoneNumber";

        // When a backup phone is held, it is copied into Session.mobilePhone before the common
        // Params are built, so the MobilePhone element carries the backup; otherwise the current
        // value is sent. Session.mobilePhoneBackup must not be null, or equals throws.
        if(!Session.mobilePhoneBackup.equals(""))
        {
            Session.mobilePhone = Session.mobilePhoneBackup;
        }

        params = buildCommonParams();

        // Once Params has captured the phone, Session.mobilePhone is emptied on every call,
        // whichever branch ran, so later builders that use buildCommonParams send an empty
        // MobilePhone until the field is set again.
        Session.mobilePhone = "";

        child_method.setAttribute("Name", "AddPlayerQuick");

        // Every player field is read from Session at build time; the method takes no arguments, so
        // Session must hold the registration data before this call.
        first_name.setAttribute("Value", Session.firstName);
        last_name.setAttribute("Value", Session.lastName);
        pin.setAttribute("Value", Session.pin);
        currency.setAttribute("Value", Session.currency);
        // The player type is always sent as 0, which matches the "type: 0" log label below.
        player_type.setAttribute("Value", 0);
        pfp_status.setAttribute("Value", Session.pfpStatus);
        address.setAttribute("Value", Session.address);
        zip_code.setAttribute("Value", Session.postCode);
        birth_month.setAttribute("Value", Session.birthMonth);
        birth_day.setAttribute("Value", Session.birthDay);			
        birth_year.setAttribute("Value", Session.birthYear);
        gender.setAttribute("Value", Session.gender);
        country_code.setAttribute("Value", Session.countryCode);
        email_address.setAttribute("Value", Session.emailAddress);
        mobile_phone_number.setAttribute("Value", Session.mobilePhoneNumber);	
        
		// The CampaignId element carries Session.partnerId and the AdId element carries
		// Session.bonus.
		XmlElement partner_id = new XmlElement();
		partner_id.name = "CampaignId";
		partner_id.setAttribute("Value", Session.partnerId);
		
		XmlElement bonus = new XmlElement();
		bonus.name = "AdId";
		bonus.setAttribute("Value", Session.bonus);
		
        // Params order: common fields, then FirstName, LastName, PIN, Currency, PlayerType,
        // address1, zipCode, birthDay, birthMonth, birthYear, Gender, CountryCode, EmailAddress,
        // MobilePhoneNumber, CampaignId, AdId.
        params.addChild(first_name);
        params.addChild(last_name);
        params.addChild(pin);
        params.addChild(currency);
        params.addChild(player_type);
        params.addChild(address);
        params.addChild(zip_code);
        params.addChild(birth_day);
        params.addChild(birth_month);
        params.addChild(birth_year);
        params.addChild(gender);
        params.addChild(country_code);
        params.addChild(email_address);
        params.addChild(mobile_phone_number);		
		params.addChild(partner_id);
		params.addChild(bonus);

        // PFPStatus is appended last and only when Session.pfpStatus is exactly "1"; any other
        // value, including "0" or an empty string, leaves it out. Session.pfpStatus must not be
        // null.
        if(Session.pfpStatus.equals("1"))
        {
            params.addChild(pfp_status);
        }

        child_method.addChild( buildSid() );
        child_method.addChild(params);
        child_method.addChild( buildLogData("1", "AddPlayerQuick", ("type: 0")) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    } 

    /**
     * Helper function to build add credit card request xml element.
     *
     * @param cardName The card name.
     * @param cardType The card type.
     * @param cardNumber The card number.
     * @param expiryMonth The card expiry month.
     * @param expiryYear The card expiry year.
     * @param holderName The card holder name.
     *
     * @return An add credit card request string.
     */
    public final String buildAddCreditCardRequest(String cardName, String cardType, String cardNumber,
            String expiryMonth, String expiryYear, String holderName)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement card_holder_name = new XmlElement();
        XmlElement card_number = new XmlElement();
        XmlElement card_expiry_month = new XmlElement();
        XmlElement card_expiry_year = new XmlElement();
        XmlElement card_type = new XmlElement();
        XmlElement card_name = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        card_number.name = "CardNumber";
        card_holder_name.name = "CardHolderName";
        card_expiry_month.name = "CardExpiryMonth";
        card_expiry_year.name = "CardExpiryYear";
        card_type.name = "CardType";
        card_name.name = "CardName";

        child_method.setAttribute("Name", "AddCreditCard");
        card_holder_name.setAttribute("Value", holderName);
        card_number.setAttribute("Value", cardNumber);
        card_expiry_month.setAttribute("Value", expiryMonth);
        card_expiry_year.setAttribute("Value", expiryYear);
        card_type.setAttribute("Value", cardType);
        card_name.setAttribute("Value", cardName);

        // Params order: common fields, CardHolderName, CardNumber, CardExpiryMonth,
        // CardExpiryYear, CardType, CardName.
        params.addChild(card_holder_name);
        params.addChild(card_number);
        params.addChild(card_expiry_month);
        params.addChild(card_expiry_year);
        params.addChild(card_type);
        params.addChild(card_name);

        child_method.addChild( buildSid() );
        child_method.addChild( params );
        // LogData records only the card name and type, while number, expiry and holder name stay
        // in Params; a null cardName or cardType drops the matching StrData element.
        child_method.addChild( buildLogData("1", cardName, cardType) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build change player pin request xml element.
     *
     * @return A change player pin request string.
     */
    public final String buildChangePlayerPinRequest(String oldPin, String newPin)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement old_pin = new XmlElement();
        XmlElement new_pin = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        old_pin.name = "OldPIN";
        new_pin.name = "NewPIN";

        child_method.setAttribute("Name", "ChangePlayerPIN");
        old_pin.setAttribute("Value", oldPin);
        new_pin.setAttribute("Value", newPin);

        // OldPIN is added before NewPIN, after the common fields.
        params.addChild(old_pin);
        params.addChild(new_pin);

        child_method.addChild( buildSid() );
        child_method.addChild( params );
        // The PINs are kept out of the log data.
        child_method.addChild( buildLogData("1","ChangePlayerPIN", null) );
        child_nachos.addChild(child_method);
        root.addChild(child_nachos);
        root.addChild( buildMg() );

        return root.toString();
    }

    /**
     * Helper function to build get player info request xml element.
     *
     * @return A get player info request string.
     */
    public final String buildGetPlayerInfoRequest()
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement pin = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        pin.name = "PIN";

        child_method.setAttribute("Name", "GetPlayerInfo");
        // The PIN comes from Session rather than a parameter, so Session.pin must be set first.
        pin.setAttribute("Value", Session.pin);
        params.addChild(pin);
        
        child_method.addChild( buildSid() );
        child_method.addChild( params );
        child_method.addChild( buildLogData("0", null, null) );
        child_nachos.addChild(child_method);
        // No MG block is appended.
        root.addChild(child_nachos);

        return root.toString();
    }
    
    /**
	 * Helper function to build add player real deposit request xml
	 * element.
	 * 
	 * @return A add player real deposit request string.
	 */
	public final String buildAddPlayerRealDepositRequest(String cardInfo,
			String amount, String card_id, String cvcCode) {
		// Basket node.
		XmlElement root;
		// Nachos node under Basket children list.
		XmlElement child_nachos;
		// Method node under Nachos children list.
		XmlElement child_method;
		// Params node.
		XmlElement params;
		// PurchaseAmount node under Params children list.
		XmlElement purchase_amount;
		// cvc holds the security code passed in, and creditCardId holds the card_id chosen by the
		// caller.
		XmlElement cvc;
		XmlElement creditCardId;

		root = new XmlElement();
		child_nachos = new XmlElement();
		child_method = new XmlElement();
		params = buildCommonParams();
		cvc = new XmlElement();
		purchase_amount = new XmlElement();
		creditCardId = new XmlElement();

		root.name = "Basket";
		child_nachos.name = "Nachos";
		child_method.name = "Method";
		cvc.name = "CVC";
		purchase_amount.name = "PurchaseAmount";
		creditCardId.name = "CardId";

		child_method.setAttribute("Name", "AddPlayerRealDeposit");
		purchase_amount.setAttribute("Value", amount);
		cvc.setAttribute("Value", cvcCode);
		creditCardId.setAttribute("Value", card_id);

		// SID is attached before Params is filled, but the final Method order is still SID,
		// Params, LogData.
		child_method.addChild(buildSid());

		// Params order: common fields, CVC, PurchaseAmount, CardId.
		params.addChild(cvc);
		params.addChild(purchase_amount);
		params.addChild(creditCardId);

		child_method.addChild(params);
		// LogData carries the caller's cardInfo and the amount but not the CVC; a null cardInfo
		// omits StrData1.
		child_method.addChild(buildLogData("1", cardInfo, amount));

		child_nachos.addChild(child_method);
		root.addChild(child_nachos);

        return root.toString();
    }
	
	/**
     * Helper function to build add player Ukash deposit request xml element.
     *
     * @param voucherNumber Voucher number.
     * @param amount Purchase amount.
     *
     * @return A add player Ukash deposit request string.
     */
    public final String buildAddPlayerUKashDepositRequest(String voucherNumber, String amount)
    {
        XmlElement root = new XmlElement();
        XmlElement child_nachos = new XmlElement();
        XmlElement child_method = new XmlElement();
        XmlElement params = buildCommonParams();
        XmlElement voucher_number = new XmlElement();
        XmlElement voucher_value = new XmlElement();

        root.name = "Basket";
        child_nachos.name = "Nachos";
        child_method.name = "Method";
        voucher_number.name = "VoucherNumber";
        voucher_value.name = "VoucherValue";

        child_method.setAttribute("Name", "AddPlayerUKashDeposit");
        // The amount is sent as VoucherValue here rather than under the PurchaseAmount name used
        // by the card deposit.
        voucher_number.setAttribute("Value", voucherNumber);
        voucher_value.setAttribute("Value", amount);

        child_method.addChild( buildSid() );

        params.addChild(voucher_number);
        params.addChild(voucher_value);

        child_method.addChild(params);
        // StrData2 prefixes the amount, for example "10" becomes "Value 10".
        child_method.addChild( buildLogData("1", "UKash", "Value " + amount) );

        child_nachos.addChild(child_method);
        root.addChild(child_nachos);

        return root.toString();
    }
    
    /**
     * Helper function to build add player neteller deposit request xml element.
     *
     * @param accountId The account id provided by the player
     * @param secureId The secure id provided by the player.
     * @param amount Purchase amount.
     *
     * @return A add player neteller deposit request string.
     */
   public final String buildAddPlayerNetellerDepositRequest(String accountId, String secureId, String amount)
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       XmlElement params = buildCommonParams();
       XmlElement account_id = new XmlElement();
       XmlElement secure_id = new XmlElement();
       XmlElement purchase_amount = new XmlElement();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";
       account_id.name = "AccountId";
       secure_id.name = "SecureId";
       purchase_amount.name = "PurchaseAmount";

       child_method.setAttribute("Name", "AddPlayerNetellerDeposit");
       // Account id, secure id and amount all go into Params, in that order after the common
       // fields.
       account_id.setAttribute("Value", accountId);
       secure_id.setAttribute("Value", secureId);
       purchase_amount.setAttribute("Value", amount);

       child_method.addChild( buildSid() );

       params.addChild(account_id);
       params.addChild(secure_id);
       params.addChild(purchase_amount);

       child_method.addChild(params);
       // StrData1 joins a fixed label with the account id and StrData2 prefixes the amount, for
       // example "25" gives "Value 25"; the secure id is not logged.
       child_method.addChild( buildLogData("1",  "Neteller " + accountId, "Value " + amount) );

     	child_nachos.addChild(child_method);
     	root.addChild(child_nachos);

       return root.toString();
   }
   
   /**
    * Helper function to build a get queued response request xml element.
    *
    * @param external_id The ID that can be used by the game to retrieve responses
    * related with requests being processed asynchronously.
    *
    * @return A get queued response request string.
    */
   public final String buildGetQueuedResponseRequest(String external_id)
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       // SID and Params are created up front but attached in the usual SID, Params, LogData order.
       XmlElement sid = buildSid();
       XmlElement params = buildCommonParams();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";

       XmlElement external_id_node = new XmlElement();
       external_id_node.name = "ExternalId";
       // The external id is sent back as given; storeNodeValue stores any ExternalId and
       // QueueStatus elements in a response under keys of the same names.
       external_id_node.setAttribute("Value", external_id);

       params.addChild(external_id_node);

       child_method.setAttribute("Name", "GetQueuedResponse");

       child_method.addChild(sid);
       child_method.addChild(params);
       child_method.addChild( buildLogData("0", null, null) );

       child_nachos.addChild(child_method);
       root.addChild(child_nachos);

       return root.toString();
   }
   
   /**
    * Helper function to build get player loyalty comps request 
    *
    * @return A player loyalty comps request .
    */
   public final String buildGetPlayerLoyaltyCompsRequest()
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       XmlElement params = buildCommonParams();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";

       // Only the common parameters are sent; storeNodeValue records LoyaltyComps, MinRedeemAmount
       // and RedeemComps elements under compsAmount, minRedeemAmount and redeemCompsActive.
       child_method.setAttribute("Name", "GetPlayerLoyaltyComps");

       child_method.addChild( buildSid() );
       child_method.addChild(params);
       child_method.addChild( buildLogData("1", "GetPlayerLoyaltyComps", null) );

      	child_nachos.addChild(child_method);
        root.addChild(child_nachos);

       return root.toString();
   }
   
   /**
    * Helper function to build the redeem loyalty comps request.
    *
    * @return A redeem loyalty comps request string.
    */
   public final String buildRedeemLoyaltyCompsRequest()
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       XmlElement params = buildCommonParams();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";

       // Same body as the loyalty comps query apart from the method name and log label; no amount
       // is sent, and storeNodeValue maps a RedeemAmount element to redeemAmount.
       child_method.setAttribute("Name", "RedeemLoyaltyComps");

       child_method.addChild( buildSid() );

       child_method.addChild(params);

       child_method.addChild( buildLogData("1", "RedeemLoyaltyComps", null) );

       child_nachos.addChild(child_method);
       root.addChild(child_nachos);

       return root.toString();
   }
   
   /**
    * Helper function to build the get password recovery method request.
    *
    * @return A get password recovery method request string. 
    */
   public final String buildGetPasswordRecoveryMethodRequest()
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       XmlElement params = buildCommonParams();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";

       // Only the common parameters are sent; a PasswordRecoveryMethod element in a parsed
       // response is stored under recoveryVerificationMethod.
       child_method.setAttribute("Name", "GetPasswordRecoveryMethod");

       child_method.addChild( buildSid() );
        
       child_method.addChild(params);

       child_method.addChild( buildLogData("1", "GetPasswordRecoveryMethod", null) );

       child_nachos.addChild(child_method);
       root.addChild(child_nachos);

       return root.toString();
   }
   
   /**
    * Helper function to build the password recovery request.
    *
    * @param method The password recovery method.
    * @param last4digits The last four digits.
    *
    * @return A password recovery request string.
    */
   public final String buildPasswordRecoveryRequest(int method, String last4digits)
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       XmlElement params = buildCommonParams();
       XmlElement password_recovery_method = new XmlElement();
       XmlElement last_4_digits = new XmlElement();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";
       password_recovery_method.name = "PasswordRecoveryMethod";
       last_4_digits.name = "last4digits";

       // The method number is sent as decimal text, for example 1 becomes "1".
       password_recovery_method.setAttribute("Value", "" + method);
       last_4_digits.setAttribute("Value", last4digits);

       params.addChild(password_recovery_method);
       params.addChild(last_4_digits);

       // Both recovery builders use the method name PasswordRecovery and differ only in the
       // verification fields placed in Params.
       child_method.setAttribute("Name", "PasswordRecovery");

       child_method.addChild( buildSid() );
       child_method.addChild(params);

       // LogData names the method only; the digits are not logged.
       child_method.addChild( buildLogData("1", "PasswordRecovery", null) );

       child_nachos.addChild(child_method);
       root.addChild(child_nachos);

       return root.toString();
   }
   
   /**
    * Helper function to build the password recovery request by birth date.
    *
    * @param method The password recovery method.
    * @param birthDay The birth day.
    * @param birthMonth The birth month.
    * @param birthYear The birth year.
    *
    * @return A password recovery by birth request string.
    */
   public final String buildPasswordRecoveryByBirthRequest(int method, String birthDay, String birthMonth, String birthYear)
   {
       XmlElement root = new XmlElement();
       XmlElement child_nachos = new XmlElement();
       XmlElement child_method = new XmlElement();
       XmlElement params = buildCommonParams();
       XmlElement password_recovery_method = new XmlElement();
       XmlElement birth_month = new XmlElement();
       XmlElement birth_day = new XmlElement();
       XmlElement birth_year = new XmlElement();

       root.name = "Basket";
       child_nachos.name = "Nachos";
       child_method.name = "Method";
       password_recovery_method.name = "PasswordRecoveryMethod";
       // These element names are capitalized BirthDay, BirthMonth, BirthYear, unlike the birthDay
       // style used by buildAddPlayerQuickRequest.
       birth_day.name = "BirthDay";
       birth_month.name = "BirthMonth";
       birth_year.name = "BirthYear";


       password_recovery_method.setAttribute("Value", "" + method);
       birth_month.setAttribute("Value", birthMonth);
       birth_day.setAttribute("Value", birthDay);
       birth_year.setAttribute("Value", birthYear);

       // Params order is common fields, PasswordRecoveryMethod, BirthDay, BirthMonth, BirthYear,
       // set by these addChild calls and not by the order the attributes were set above.
       params.addChild(password_recovery_method);
       params.addChild(birth_day);
       params.addChild(birth_month);
       params.addChild(birth_year);

       child_method.setAttribute("Name", "PasswordRecovery");

       child_method.addChild( buildSid() );
       child_method.addChild(params);

       // As in the digits variant, the birth date stays out of LogData.
       child_method.addChild( buildLogData("1", "PasswordRecovery", null) );

       child_nachos.addChild(child_method);
       root.addChild(child_nachos);

       return root.toString();

   }

    /**
     * Helper function to parse response text.
     *
     * @param response Response text.
     *
     * @return Hashtable which keys are names derived from the xml nodes and values are
     * the attributes of those nodes.
     */
    public final Hashtable parseResponse(String response)
    {
        // Clearing the shared table drops every key from the previous response, so a value such as
        // errorCode from an earlier reply cannot show up in this one.
        results.clear();

        // Counters restart for each response. playerIndex, cardIndex and countryIndex restart at
        // -1 because their container element raises them before the elements that use them are
        // stored; the others start at 0 and are used before being raised.
        gameIndex = 0;
        playerIndex = -1;
        gameNameIndex = 0;
        cardIndex = -1;
        netIndex = 0;
        netNameIndex = 0;
		promoIndex = 0;
		inboxIndex = 0;
		addressIndex = 0;
		countryIndex = -1;

        // A fresh element receives the parsed text; parseNodes then stores only its descendants,
        // never this element itself.
        XmlElement root = new XmlElement();
        root.parse(response);

        parseNodes(root);

        // A key whose element was absent, or whose store threw, is simply missing from the table.
        return results;
    }

    /**
     * Private helper function to parse the nodes of the xml recursively.
     */
    private void parseNodes(XmlElement node)
    {
        // A null node ends the recursion, and so does a node whose getChildren gives either null
        // or an empty Vector.
        if (node == null)
        {
            return;
        }

        Vector vtNodes = node.getChildren();
        if (vtNodes == null)
        {
            return;
        }
        else if (vtNodes.isEmpty())
        {
            return;
        }

        // Traversal is depth-first pre-order: each child is stored before its own children are
        // visited, which lets a Card, Player or Country element set its index before the elements
        // that use it. Siblings are visited in Vector order.
        int size = vtNodes.size();
        for(int i=0;i<size;++i)
        {
            storeNodeValue((XmlElement)vtNodes.elementAt(i));
            // Recursion continues even when storing this child failed, because storeNodeValue
            // catches its own exceptions.
            parseNodes((XmlElement)vtNodes.elementAt(i));
        }
    }

    private void storeNodeValue(XmlElement node)
    {
        // An exception in any branch, such as a NullPointerException from Hashtable.put when
        // getAttribute returns null or a NumberFormatException from parseInt, is caught below, so
        // only that node's entry is lost.
        try
        {
            // Element names that match no branch are ignored. Most branches copy the Value
            // attribute under a fixed key, so when an element repeats, the last occurrence in
            // document order wins.
            if(node.name.equals("Success"))
            {
                results.put("success", node.getAttribute("Value"));
            } else if(node.name.equals("Method"))
			{
				// If a response holds several Method elements, name keeps the last one's Name
				// attribute.
				results.put("name", node.getAttribute("Name"));
			} else if(node.name.equals("Subscription"))
            {
                results.put("subscription", node.getAttribute("Value"));
            } else if(node.name.equals("GameStatus"))
            {
                results.put("gameStatus", node.getAttribute("Value"));
            } else if(node.name.equals("PlayerStatus"))
            {
                results.put("playerStatus", node.getAttribute("Value"));
            } else if(node.name.equals("MessageOfTheDay"))
            {
                results.put("MessageOfTheDay", node.getAttribute("Value"));
            } else if(node.name.equals("HiddenLink"))
            {
                results.put("hiddenLink", node.getAttribute("Value"));
            } else if(node.name.equals("Balance"))
            {
                // Balance and PlayerBalance both write balanceValue; whichever comes later in the
                // document overwrites the other.
                results.put("balanceValue", node.getAttribute("Value"));
            } else if(node.name.equals("PlayerBalance"))
            {
                results.put("balanceValue", node.getAttribute("Value"));
            } else if(node.name.equals("BalanceUpdated"))
            {
                results.put("bonusPoints", node.getAttribute("Value"));
            } else if(node.name.equals("PlayerBalanceStatus"))
            {
                results.put("pointStatus", node.getAttribute("Value"));
            } else if(node.name.equals("ErrorMessage"))
            {
                results.put("errorMsg", node.getAttribute("Value")); 
            } else if(node.name.equals("ErrorCode"))
            {
                results.put("errorCode", node.getAttribute("Value"));
            } else if(node.name.equals("Error"))
            {
                // Error uses the lower-case attributes text and servercode; mgServerCode is stored
                // only when servercode is present, so after the clear it is otherwise absent for
                // this response.
                results.put("ErrorText",node.getAttribute("text"));   
				if(node.getAttribute("servercode") != null)
				{
					results.put("mgServerCode",node.getAttribute("servercode"));
				}
            } else if(node.name.equals("Userid"))
            {
                results.put("userId", node.getAttribute("Value"));
            } else if(node.name.equals("SID"))
            {
                results.put("nachosSession", node.getAttribute("Value"));
            } else if(node.name.equals("PKey"))
            {
                results.put("pkey", node.getAttribute("Value"));
            } else if(node.name.equals("ServerDate"))
            {
                results.put("serverDate", node.getAttribute("Value"));
            } else if(node.name.equals("DownLoadLink"))
            {
                results.put("downloadLink", node.getAttribute("Value"));
            } else if(node.name.equals("MessageBody"))
            {
                results.put("MessageBody", node.getAttribute("Value"));
            } else if(node.name.equals("MessageLink"))
            {
                results.put("messageLink", node.getAttribute("Value"));
            } else if(node.name.equals("Games"))
            {
                // Games and Countries store the element's Value attribute, not a count of child
                // elements.
                results.put("NumOfGames", node.getAttribute("Value"));
            } else if(node.name.equals("Countries"))
            {
                results.put("NumOfCountries", node.getAttribute("Value"));
            } else if(node.name.equals("Country"))
            {
                // Country stores no value of its own; it only advances the index so the three keys
                // below share a suffix, for example the second country gives CountryName1,
                // ISO2Code1 and InternationalPhonePrefix1.
                countryIndex++;
            } else if(node.name.equals("CountryName"))
            {
                // If one of these appears before any Country element, it is stored with the suffix
                // -1, for example CountryName-1.
                results.put("CountryName" + countryIndex, node.getAttribute("Value"));
			} else if(node.name.equals("ISO2Code"))
            {
                results.put("ISO2Code" + countryIndex, node.getAttribute("Value"));
            } else if(node.name.equals("InternationalPhonePrefix"))
            {
                results.put("InternationalPhonePrefix" + countryIndex, node.getAttribute("Value"));
            } else if(node.name.equals("SubTitle"))
            {
                // SubTitle uses gameIndex before an Id raises it, so a subtitle must come before
                // its game's Id to share that Id's suffix.
                results.put("SubTitle" + gameIndex, node.getAttribute("Value"));
            } else if(node.name.equals("Id"))
            {
                // Each Id writes both a GameId and a CardId key with the same value, using the
                // current game and card indices; for example a first Id before any Card gives
                // GameId0 and CardId-1. Only an Id with a verb attribute also stores sessionid and
                // verb.
                results.put("GameId" + gameIndex, node.getAttribute("Value"));
                results.put("CardId" + cardIndex, node.getAttribute("Value"));
                if(node.getAttribute("verb") != null)
                {
                    results.put("sessionid", node.getAttribute("sessionid"));
                    results.put("verb", node.getAttribute("verb"));
                }

                // gameIndex advances for every Id element, whichever part of the response it sits
                // in.
                gameIndex++;
            } else if(node.name.equals("Name"))
            {
                results.put("GameName" + gameNameIndex, node.getAttribute("Value"));
                gameNameIndex++;
            } else if(node.name.equals("Cards"))
            {
                results.put("Cards", node.getAttribute("Value"));
            } else if(node.name.equals("Description"))
            {
                // The description is trimmed and keyed by the current card, for example
                // CardDescription0 for the first card.
                results.put("CardDescription" + cardIndex, node.getAttribute("Value").trim());
            } else if(node.name.equals("Card"))
            {
                // NumOfCards is rewritten at each Card with the new index, so after cards 0, 1 and
                // 2 it holds "2", the index of the last card.
                cardIndex++;
                results.put("NumOfCards", "" + cardIndex);
            } else if(node.name.equals("StatusNumber"))
            {
                results.put("addCreditStatus", node.getAttribute("Value"));
            } else if(node.name.equals("Status"))
            {
                // Every Status element lands in changePinStatus, whatever request produced the
                // response.
                results.put("changePinStatus", node.getAttribute("Value"));
            } else if(node.name.equals("ActiveStatus"))
            {
                results.put("activeStatus", node.getAttribute("Value"));
            } else if(node.name.equals("HasTicket"))
            {
                results.put("hasTicket", node.getAttribute("Value"));
            } else if(node.name.equals("StartDate"))
            {
                results.put("startDate", node.getAttribute("Value"));
            } else if(node.name.equals("EndDate"))
            {
                results.put("endDate", node.getAttribute("Value"));
            } else if(node.name.equals("NextStartDate"))
            {
                results.put("nextStartDate", node.getAttribute("Value"));
            } else if(node.name.equals("Rank"))
            {
                results.put("rank", node.getAttribute("Value"));
            } else if(node.name.equals("Credit"))
            {
                results.put("credit", node.getAttribute("Value"));
            } else if(node.name.equals("Total"))
            {
                results.put("total", node.getAttribute("Value"));
            } else if(node.name.equals("PurchaseStatus"))
            {
                results.put("purchaseStatus", node.getAttribute("Value"));
            } else if(node.name.equals("LoginName"))
            {
                results.put("LoginName", node.getAttribute("Value"));
            } else if(node.name.equals("Credentials"))
            {
                // Credentials stores its UserType attribute rather than a Value.
                results.put("UserType", node.getAttribute("UserType"));
            } else if(node.name.equals("PlayerInfo"))
            {
                // PlayerInfo stores its Balance attribute under PlayerInfoBalance, separate from
                // balanceValue.
                results.put("PlayerInfoBalance", node.getAttribute("Balance"));
            } else if(node.name.equals("TopPlayers"))
            {
                results.put("topPlayers", node.getAttribute("Value"));
            } else if(node.name.equals("Player"))
            {
                // Player only advances the index; the FullName and Credits elements that follow
                // are stored under that player's suffix.
                playerIndex++;
            } else if(node.name.equals("FullName"))
            {
                results.put("fullName" + playerIndex, node.getAttribute("Value"));
            } else if(node.name.equals("Credits"))
            {
                results.put("credits" + playerIndex, node.getAttribute("Value"));
            } else if(node.name.equals("PaymentOptions"))
            {
                results.put("paymentOptions", node.getAttribute("Value"));
            } else if(node.name.equals("OptionId"))
            {
                // The option id becomes part of the key and the value is always "true"; for
                // example an OptionId of "4" sets method4 to "true", so callers test options by
                // looking the key up.
                results.put("method" + node.getAttribute("Value"), "true");
            } else if(node.name.equals("ShortCode"))
            {
                results.put("shortCode", node.getAttribute("Value"));
            } else if(node.name.equals("MobillStatus"))
            {
                results.put("mobillStatus", node.getAttribute("Value"));
            } else if(node.name.equals("CostString"))
            {
                results.put("mobillCost", node.getAttribute("Value"));
            } else if(node.name.equals("Duration"))
            {
                results.put("duration", node.getAttribute("Value"));
            } else if(node.name.equals("Networks"))
            {
                results.put("networkAmount", node.getAttribute("Value"));
            } else if(node.name.equals("NetworkId"))
            {
                // For example, two NetworkId elements give netId0 and netId1 and leave netIndex at
                // 2.
                results.put("netId" + netIndex, node.getAttribute("Value"));
                netIndex++;
            } else if(node.name.equals("NetworkName"))
            {
                results.put("netName" + netNameIndex, node.getAttribute("Value"));
                netNameIndex++;
            } else if(node.name.equals("WordAccept"))
            {
                results.put("acceptWord", node.getAttribute("Value"));
            } else if(node.name.equals("ExternalId"))
            {
                results.put("ExternalId", node.getAttribute("Value"));
            } else if(node.name.equals("QueueStatus"))
            {
                results.put("QueueStatus", node.getAttribute("Value"));
            } else if(node.name.equals("NewCardId"))
            {
                results.put("newCardId", node.getAttribute("Value"));
            } else if(node.name.equals("NewCardNumber"))
            {
                results.put("newCardNumber", node.getAttribute("Value"));
            } else if(node.name.equals("Promotions"))
            {
                // Promotions replaces the Session arrays with new ones of the announced size, for
                // example Value "3" allocates two arrays of length 3 and drops earlier contents; a
                // non-numeric value throws before the count or arrays change.
                Session.promotionCount = Integer.parseInt(node.getAttribute("Value"));
                Session.promotionDeposits = new int[Session.promotionCount];
                Session.promotionBonuses = new int[Session.promotionCount];
            } else if(node.name.equals("DepositAmount"))
            {
                // Deposit and bonus go into the Session arrays, not into results, at promoIndex; a
                // pair beyond the allocated size throws ArrayIndexOutOfBoundsException and is
                // dropped by the catch below.
                Session.promotionDeposits[promoIndex] = Integer.parseInt(node.getAttribute("Value"));
            } else if(node.name.equals("BonusAmount"))
            {
                Session.promotionBonuses[promoIndex] = Integer.parseInt(node.getAttribute("Value"));
                promoIndex++;
			} else if(node.name.equals("PremiumShortCodes"))
            {
                results.put("premiumShortCode", node.getAttribute("Value"));
			} else if(node.name.equals("PremiumKeyWords"))
            {
                results.put("premiumKeyWords", node.getAttribute("Value"));
			} else if(node.name.equals("PremiumAmounts"))
            {
                results.put("premiumAmounts", node.getAttribute("Value"));
			} else if(node.name.equals("PremiumStatus"))
            {
                results.put("premiumStatus", node.getAttribute("Value"));	
			} else if(node.name.equals("PremiumFees"))
            {
                results.put("premiumFees", node.getAttribute("Value"));	
			} else if(node.name.equals("PremiumInterval"))
            {
                results.put("premiumInterval", node.getAttribute("Value"));
			} else if(node.name.equals("NewMessages"))
            {
                results.put("newMessages", node.getAttribute("Value"));
			} else if(node.name.equals("InboxExternal"))
            {
                // Inbox entries pair by inboxIndex: for example the second message's entries
                // become inboxExternalId1, inboxSubject1 and inboxStatus1.
                results.put("inboxExternalId" + inboxIndex, node.getAttribute("Value"));
			} else if(node.name.equals("InboxSubject"))
            {
                results.put("inboxSubject" + inboxIndex, node.getAttribute("Value"));
			} else if(node.name.equals("InboxStatus"))
            {
                results.put("inboxStatus" + inboxIndex, node.getAttribute("Value"));
				inboxIndex++;
			} else if(node.name.equals("Inbox"))
			{
				// Inbox, InboxSender, InboxBody and InboxDate are not indexed, so with several
				// messages only the last one's values remain.
				results.put("inboxMessages", node.getAttribute("Value"));
			} else if(node.name.equals("InboxSender"))
			{
				results.put("inboxSender", node.getAttribute("Value"));
			} else if(node.name.equals("InboxBody"))
			{
				results.put("inboxBody", node.getAttribute("Value"));
			} else if(node.name.equals("InboxDate"))
			{
				results.put("inboxDate", node.getAttribute("Value"));
			} else if(node.name.equals("NoBody"))
			{
				results.put("nobody", node.getAttribute("Value"));
			} else if(node.name.equals("Iso2Countries"))
			{
				results.put("zipCountries", node.getAttribute("Value"));
			} else if(node.name.equals("Addresses"))
			{
				results.put("addresses", node.getAttribute("Value"));
			} else if(node.name.equals("AddressText"))
			{
				// Addresses are numbered address0, address1 in document order, while the Addresses
				// element's own Value is stored separately under addresses.
				results.put("address" + addressIndex, node.getAttribute("Value"));
				addressIndex++;
			} else if(node.name.equals("RedeemComps"))
			{
				results.put("redeemCompsActive", node.getAttribute("Value"));
			} else if(node.name.equals("LoyaltyComps"))
			{
				results.put("compsAmount", node.getAttribute("Value"));
			} else if(node.name.equals("MinRedeemAmount"))
			{
				results.put("minRedeemAmount", node.getAttribute("Value"));
			} else if(node.name.equals("RedeemAmount"))
			{
				results.put("redeemAmount", node.getAttribute("Value"));
			} else if(node.name.equals("PasswordRecoveryMethod"))
			{
				results.put("recoveryVerificationMethod", node.getAttribute("Value"));
			} else if(node.name.equals("PasswordRecoveryStatus"))
			{
				results.put("recoveryStatus", node.getAttribute("Value"));
			}
        } catch(Exception e)
        {
            // After the trace is printed the method returns normally, leaving results without this
            // node's key, and parsing goes on with the node's children and siblings.
            e.printStackTrace();
        }
    }
}
