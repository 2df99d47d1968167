// Stand-in for the casino account server that the CasinoCenter client talks to (the real one cannot be had):
// answers the requests that ApiRequestBuilder and GameCanvas build, from state kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String SEED_PHONE = "447700900123";
    public static final String SEED_PIN = "12345";
    public static final int SEED_BALANCE = 5000;

    /** Premium SMS offers: the amount (pounds) credited when the keyword is texted to the short code. */
    static final String[] PREMIUM_AMOUNTS = {"5", "10"};
    static final String[] PREMIUM_KEYWORDS = {"CASINO5", "CASINO10"};
    static final String[] PREMIUM_SHORT_CODES = {"80000", "80000"};
    static final String[] PREMIUM_FEES = {"1.50", "1.50"};
    /** Deposit promotions {deposit, bonus} in pounds: a deposit earns the bonus of the largest step it reaches. */
    static final int[][] PROMOTIONS = {{20, 10}, {50, 25}, {100, 50}};
    static final int COMPS_PER_POUND = 5;
    static final int MIN_REDEEM_COMPS = 100;
    static final int CENTS_PER_COMP = 1;
    static final int NETELLER_FUNDS = 500;
    static final String[][] GAMES = {{"236", "CasinoCenter"}, {"101", "Blackjack"}, {"102", "Roulette"},
            {"103", "Video Poker"}};
    static final String[][] COUNTRIES = {{"United Kingdom", "GB", "44"}, {"Ireland", "IE", "353"},
            {"Germany", "DE", "49"}};
    static final String ZIP_COUNTRIES = "GB;IE";
    /** Postcode (upper case, no spaces) followed by its addresses. */
    static final String[][] ADDRESSES = {{"SW1A1AA", "Buckingham Palace"},
            {"SW1A2AA", "10 Downing Street", "11 Downing Street", "12 Downing Street"},
            {"EC1A1BB", "1 St Martins Le Grand"}, {"D02AF30", "29 Merrion Square"}};

    /** The methods about one registered player, named by the request's MobilePhone. */
    static final Set<String> PLAYER_METHODS = new HashSet<String>(Arrays.asList("GetPaymentOptions", "GetCardList",
            "AddCreditCard", "AddPlayerRealDeposit", "GetQueuedResponse", "AddPlayerUKashDeposit",
            "AddPlayerNetellerDeposit", "GetPremiumSmsInterval", "GetPlayerInfo", "GetPlayerLoyaltyComps",
            "RedeemLoyaltyComps", "GetInboxMessages", "SetInboxMessageStatus", "SendMessage", "CallBack",
            "ChangePlayerPIN", "GetPasswordRecoveryMethod", "PasswordRecovery"));

    /** Every account request as received: {raw body, XML after decryption (null if unreadable), sid parameter}. */
    public final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
    /** Every message taken at POST /sms: {short code, text, time in ms}. */
    public final List<String[]> sms = Collections.synchronizedList(new ArrayList<String[]>());
    /** What went out to players or staff: {kind (SendMessage, CallBack, PinSms), player phone, detail}. */
    public final List<String[]> outbox = Collections.synchronizedList(new ArrayList<String[]>());
    /** The current game version: a CheckPlayerAndGameStatus with an older GameVer gets GameStatus 0. */
    public volatile String gameVersion = "1.0.0";
    /** The message of the day; null or "" for none. */
    public volatile String messageOfTheDay = null;

    public static final class Card {
        public int id, expiryMonth, expiryYear;
        public String number, holder;

        public String masked() {
            return "************" + number.substring(number.length() - 4);
        }
    }

    public static final class InboxMessage {
        public String id, sender, subject, body, date;
        public int status; // 0 unread, 1 read
    }

    public static final class Player {
        public String phone, pin, firstName, lastName, birthDay, birthMonth, birthYear, address, zipCode,
                countryCode, promotion, email;
        public int balance, comps, recoveryFails;
        public long lastPremiumSms = -1;
        public final List<Card> cards = new ArrayList<Card>();
        public final List<InboxMessage> inbox = new ArrayList<InboxMessage>();

        int unread() {
            int n = 0;
            for (InboxMessage m : inbox) {
                n += m.status == 0 ? 1 : 0;
            }
            return n;
        }
    }

    /** A refused request: answered with Success 0, ErrorCode and ErrorMessage. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final KeyPair rsa;
    private final Map<String, byte[]> sessions = new HashMap<String, byte[]>(); // SID -> AES key (null until set)
    private final Map<String, String> mgSessions = new HashMap<String, String>(); // MG session -> phone
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, String[]> queue = new HashMap<String, String[]>(); // ExternalId -> {phone, card, amount}
    private final Set<String> usedVouchers = new HashSet<String>();
    private final Map<String, Integer> netellerFunds = new HashMap<String, Integer>();
    private String lastPayer; // the phone that last asked for payment options: premium SMS credit it
    private int nextId = 1000;

    private StandInServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        Player seed = addPlayer(SEED_PHONE, SEED_PIN);
        seed.firstName = "Test";
        seed.lastName = "Player";
        seed.birthDay = "1";
        seed.birthMonth = "1";
        seed.birthYear = "1980";
        seed.address = "1 High Street";
        seed.zipCode = "SW1A1AA";
        seed.countryCode = "GB";
        seed.balance = SEED_BALANCE;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::onAccount);
        http.createContext("/sms", this::onSms);
    }

    public static StandInServer start(int port) throws Exception {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized Player player(String phone) {
        return players.get(phone);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in casino server at http://127.0.0.1:" + server.port() + "/ (player "
                + SEED_PHONE + ", PIN " + SEED_PIN + ")");
    }

    // ---- transport ----

    private void onAccount(HttpExchange ex) throws IOException {
        String raw = read(ex).trim();
        String sid = param(ex.getRequestURI().getRawQuery(), "sid");
        String answer;
        synchronized (this) {
            String xml;
            try {
                xml = raw.startsWith("<") ? raw : decrypt(sid, raw);
            } catch (Exception e) {
                xml = null;
            }
            received.add(new String[] {raw, xml, sid});
            answer = xml == null ? fail("", "1", "The request cannot be read (unknown session or bad ciphertext)")
                    : answer(xml, sid, ex.getRequestHeaders().containsKey("Host")
                            ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port());
        }
        send(ex, 200, "text/xml; charset=utf-8", answer);
    }

    private void onSms(HttpExchange ex) throws IOException {
        String body = read(ex);
        String code = param(body, "shortCode");
        String text = param(body, "text");
        if (!"POST".equals(ex.getRequestMethod()) || code == null || text == null) {
            send(ex, 400, "text/plain", "POST shortCode=...&text=... expected");
            return;
        }
        synchronized (this) {
            long now = System.currentTimeMillis();
            sms.add(new String[] {code, text, "" + now});
            Player payer = players.get(lastPayer);
            for (int i = 0; i < PREMIUM_KEYWORDS.length; i++) {
                if (payer != null && PREMIUM_SHORT_CODES[i].equals(code)
                        && PREMIUM_KEYWORDS[i].equalsIgnoreCase(text.trim())) {
                    deposit(payer, Integer.parseInt(PREMIUM_AMOUNTS[i]));
                    payer.lastPremiumSms = now;
                    break;
                }
            }
        }
        send(ex, 200, "text/plain", "OK");
    }

    private static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A parameter of a query string or form body, URL-decoded; null when absent. */
    static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private String decrypt(String sid, String hex) throws Exception {
        byte[] key = sessions.get(sid);
        if (key == null) {
            throw new IllegalStateException("No session key for " + sid);
        }
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] plain = aes.doFinal(unhex(hex));
        int n = plain.length;
        while (n > 0 && plain[n - 1] == 0) {
            n--;
        }
        return new String(plain, 0, n, "UTF-8");
    }

    static byte[] unhex(String hex) {
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ---- answers ----

    /** The answer under construction: values go inside Method after Success, MG packets after Nachos. */
    private static final class Answer {
        String name;
        final StringBuilder body = new StringBuilder();
        final StringBuilder mg = new StringBuilder();

        Answer(String name) {
            this.name = name;
        }

        Answer v(String tag, Object value) {
            body.append('<').append(tag).append(" Value=\"").append(esc(String.valueOf(value))).append("\"/>");
            return this;
        }

        /** An MG packet: its Id carries a Value too, since the client stores an Id's verb after its Value. */
        void packet(String session, String verb, String response) {
            mg.append("<Pkt><Id Value=\"0\" mid=\"1\" cid=\"10001\" sid=\"725\" sessionid=\"").append(esc(session))
                    .append("\" verb=\"").append(verb).append("\"/><Response>").append(response)
                    .append("</Response></Pkt>");
        }

        public String toString() {
            return "<Basket><Nachos><Method Name=\"" + esc(name) + "\"><Success Value=\"1\"/>" + body
                    + "</Method></Nachos>" + (mg.length() == 0 ? "" : "<MG>" + mg + "</MG>") + "</Basket>";
        }
    }

    static String fail(String name, String code, String message) {
        return "<Basket><Nachos><Method Name=\"" + esc(name) + "\"><Success Value=\"0\"/><ErrorCode Value=\"" + code
                + "\"/><ErrorMessage Value=\"" + esc(message) + "\"/></Method></Nachos></Basket>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String answer(String xml, String sid, String host) {
        String name = "";
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            Map<String, String> p = new HashMap<String, String>(); // element name -> first Value
            NodeList all = doc.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                if (e.hasAttribute("Value") && !p.containsKey(e.getTagName())) {
                    p.put(e.getTagName(), e.getAttribute("Value"));
                }
            }
            Element method = first(doc, "Method");
            name = method == null ? "" : method.getAttribute("Name");
            String session = sessions.containsKey(sid) ? sid : p.get("SID");
            if (!name.equals("CreateSession") && !name.equals("Ping") && !sessions.containsKey(session)) {
                throw new Refused("1", "Unknown session");
            }
            Answer a = new Answer(name);
            dispatch(name, p, doc, session, host, a);
            return a.toString();
        } catch (Refused r) {
            return fail(name, r.code, r.getMessage());
        } catch (Exception e) {
            return fail(name, "9", "Bad request: " + e);
        }
    }

    private static Element first(Document doc, String tag) {
        NodeList list = doc.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private void dispatch(String name, Map<String, String> p, Document doc, String session, String host, Answer a)
            throws Exception {
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Player pl = players.get(p.get("MobilePhone"));
        if (name.equals("CreateSession")) {
            String sid = UUID.randomUUID().toString();
            sessions.put(sid, null);
            RSAPublicKey key = (RSAPublicKey) rsa.getPublic();
            a.v("SID", sid).v("PKey", key.getModulus().toString(16) + "," + key.getPublicExponent().toString(16))
                    .v("ServerDate", today);
        } else if (name.equals("SetSessionKey")) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] key = cipher.doFinal(unhex(p.get("SKey")));
            if (key.length != 16) {
                throw new Refused("1", "The session key must be 16 bytes, not " + key.length);
            }
            sessions.put(session, key);
        } else if (name.equals("CheckPlayerAndGameStatus")) {
            a.v("GameStatus", older(p.get("GameVer"), gameVersion) ? 0 : 1).v("PlayerStatus", pl == null ? -1 : 1)
                    .v("MessageOfTheDay", motdCode()).v("RedeemComps", 1).v("NewMessages", pl == null ? 0 : pl.unread());
        } else if (name.equals("GetMessage")) {
            if (motdCode().equals("0") || !motdCode().equals(p.get("MessageNumber"))) {
                throw new Refused("4", "No such message");
            }
            a.v("MessageBody", messageOfTheDay);
        } else if (name.equals("SendRequest")) {
            Element id = first(doc, "Id");
            String verb = id == null ? "" : id.getAttribute("verb");
            if (verb.equals("Login")) {
                Element credentials = first(doc, "Credentials");
                Player who = players.get(credentials.getAttribute("Name"));
                if (who != null && who.pin.equals(credentials.getAttribute("Pass"))) {
                    String mg = newId();
                    mgSessions.put(mg, who.phone);
                    a.packet(mg, "Login", "<Credentials UserType=\"0\"/><PlayerInfo Balance=\"" + who.balance + "\"/>");
                } else {
                    a.packet("", "Error", "<Error text=\"Wrong phone number or PIN\" servercode=\"100\"/>");
                }
            } else if (verb.equals("Ping")) {
                String mg = id.getAttribute("sessionid");
                a.packet(mg, mgSessions.containsKey(mg) ? "Ping" : "Error",
                        mgSessions.containsKey(mg) ? "" : "<Error text=\"Session expired\" servercode=\"101\"/>");
            } else {
                throw new Refused("99", "Unknown request verb " + verb);
            }
        } else if (name.equals("Ping")) {
            // Success alone keeps the session alive.
        } else if (name.equals("AddPlayerQuick")) {
            String phone = p.get("MobilePhone");
            if (phone == null || phone.equals("")) {
                phone = p.get("MobilePhoneNumber");
            }
            if (phone == null || phone.equals("") || empty(p.get("PIN"))) {
                throw new Refused("3", "A mobile phone number and a PIN are needed");
            }
            if (players.containsKey(phone)) {
                throw new Refused("3", "This mobile phone number is already registered");
            }
            Player added = addPlayer(phone, p.get("PIN"));
            added.firstName = p.get("FirstName");
            added.lastName = p.get("LastName");
            added.birthDay = p.get("birthDay");
            added.birthMonth = p.get("birthMonth");
            added.birthYear = p.get("birthYear");
            added.address = p.get("address1");
            added.zipCode = p.get("zipCode");
            added.countryCode = p.get("CountryCode");
            added.promotion = p.get("AdId");
            added.email = p.get("EmailAddress");
        } else if (name.equals("SelectCountry")) {
            a.v("Countries", COUNTRIES.length);
            for (String[] c : COUNTRIES) {
                a.body.append("<Country>");
                a.v("CountryName", c[0]).v("ISO2Code", c[1]).v("InternationalPhonePrefix", c[2]);
                a.body.append("</Country>");
            }
        } else if (name.equals("GetZipLookupCountries")) {
            a.v("Iso2Countries", ZIP_COUNTRIES);
        } else if (name.equals("ZipLookup")) {
            String zip = String.valueOf(p.get("zipCode")).replace(" ", "").toUpperCase();
            String[] found = {zip};
            for (String[] row : ADDRESSES) {
                found = row[0].equals(zip) ? row : found;
            }
            a.v("Addresses", found.length - 1);
            for (int i = 1; i < found.length; i++) {
                a.v("AddressText", found[i]);
            }
        } else if (name.equals("GetGameList")) {
            List<String[]> games = new ArrayList<String[]>();
            for (String[] g : GAMES) {
                if (!g[0].equals(p.get("GameId"))) {
                    games.add(g);
                }
            }
            a.v("Games", games.size());
            for (String[] g : games) {
                a.v("Id", g[0]).v("Name", g[1]);
            }
        } else if (name.equals("DownloadGame")) {
            for (String[] g : GAMES) {
                if (g[0].equals(p.get("SelectedGameId"))) {
                    a.v("DownLoadLink", "http://" + host + "/download/" + g[0] + ".jad");
                    return;
                }
            }
            throw new Refused("4", "No such game");
        } else if (PLAYER_METHODS.contains(name)) {
            playerMethod(name, p, need(pl), a, today);
        } else {
            throw new Refused("99", "Unknown method " + name);
        }
    }

    /** Answers a method of PLAYER_METHODS for the registered player pl. */
    private void playerMethod(String name, Map<String, String> p, Player pl, Answer a, String today) {
        if (name.equals("GetPaymentOptions")) {
            lastPayer = pl.phone;
            for (int i = 1; i <= 5; i++) {
                a.v("OptionId", i);
            }
            a.v("PremiumAmounts", join(PREMIUM_AMOUNTS)).v("PremiumKeyWords", join(PREMIUM_KEYWORDS))
                    .v("PremiumShortCodes", join(PREMIUM_SHORT_CODES)).v("PremiumFees", join(PREMIUM_FEES))
                    .v("PremiumStatus", 1).v("Promotions", PROMOTIONS.length);
            for (int[] promotion : PROMOTIONS) {
                a.v("DepositAmount", promotion[0]).v("BonusAmount", promotion[1]);
            }
        } else if (name.equals("GetCardList")) {
            a.v("Cards", pl.cards.size());
            for (Card c : pl.cards) {
                a.body.append("<Card>");
                a.v("Id", c.id).v("Description", c.masked());
                a.body.append("</Card>");
            }
        } else if (name.equals("AddCreditCard")) {
            Card c = new Card();
            c.number = String.valueOf(p.get("CardNumber")).replace(" ", "");
            c.holder = p.get("CardHolderName");
            c.expiryMonth = Integer.parseInt(p.get("CardExpiryMonth"));
            c.expiryYear = Integer.parseInt(p.get("CardExpiryYear"));
            c.expiryYear += c.expiryYear < 100 ? 2000 : 0;
            if (!c.number.matches("\\d{13,19}") || !luhn(c.number) || c.expiryMonth < 1 || c.expiryMonth > 12) {
                throw new Refused("5", "The card number or expiry date is not valid");
            }
            c.id = ++nextId;
            pl.cards.add(c);
            a.v("NewCardId", c.id).v("NewCardNumber", c.masked());
        } else if (name.equals("AddPlayerRealDeposit")) {
            card(pl, p.get("CardId"));
            int amount = amount(p.get("PurchaseAmount"));
            String external = "Q" + (++nextId);
            queue.put(external, new String[] {pl.phone, p.get("CardId"), "" + amount});
            a.name = "QueueAddPlayerRealDeposit";
            a.v("ExternalId", external);
        } else if (name.equals("GetQueuedResponse")) {
            String[] queued = queue.get(p.get("ExternalId"));
            if (queued == null || !queued[0].equals(pl.phone)) {
                a.v("QueueStatus", 1);
                return;
            }
            queue.remove(p.get("ExternalId"));
            Card c = card(pl, queued[1]);
            Calendar now = Calendar.getInstance();
            boolean expired = c.expiryYear * 12 + c.expiryMonth < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
            if (!expired) {
                deposit(pl, Integer.parseInt(queued[2]));
            }
            a.v("StatusNumber", expired ? 0 : 1);
        } else if (name.equals("AddPlayerUKashDeposit")) {
            int amount = amount(p.get("VoucherValue"));
            boolean fresh = usedVouchers.add(String.valueOf(p.get("VoucherNumber")));
            if (fresh) {
                deposit(pl, amount);
            }
            a.v("StatusNumber", fresh ? 1 : 0);
        } else if (name.equals("AddPlayerNetellerDeposit")) {
            int amount = amount(p.get("PurchaseAmount"));
            String account = String.valueOf(p.get("AccountId"));
            int funds = netellerFunds.containsKey(account) ? netellerFunds.get(account) : NETELLER_FUNDS;
            if (amount <= funds) {
                netellerFunds.put(account, funds - amount);
                deposit(pl, amount);
            }
            a.v("StatusNumber", amount <= funds ? 1 : 0);
        } else if (name.equals("GetPremiumSmsInterval")) {
            a.v("PremiumInterval", pl.lastPremiumSms < 0 ? -1 : (System.currentTimeMillis() - pl.lastPremiumSms) / 1000);
        } else if (name.equals("GetPlayerInfo")) {
            a.v("Balance", pl.balance);
        } else if (name.equals("GetPlayerLoyaltyComps")) {
            a.v("LoyaltyComps", pl.comps).v("MinRedeemAmount", MIN_REDEEM_COMPS);
        } else if (name.equals("RedeemLoyaltyComps")) {
            int cents = pl.comps >= MIN_REDEEM_COMPS ? pl.comps * CENTS_PER_COMP : 0;
            pl.balance += cents;
            pl.comps = cents > 0 ? 0 : pl.comps;
            a.v("RedeemAmount", cents);
        } else if (name.equals("GetInboxMessages")) {
            a.v("Inbox", pl.inbox.size());
            if ("0".equals(p.get("NoBody"))) {
                InboxMessage m = message(pl, p.get("InboxExternalId"));
                a.v("NoBody", 0).v("InboxSender", m.sender).v("InboxBody", m.body).v("InboxDate", m.date);
            } else {
                a.v("NoBody", 1);
                for (InboxMessage m : pl.inbox) {
                    a.v("InboxExternal", m.id).v("InboxSubject", m.subject).v("InboxStatus", m.status);
                }
            }
        } else if (name.equals("SetInboxMessageStatus")) {
            InboxMessage m = message(pl, p.get("InboxExternalId"));
            int status = Integer.parseInt(p.get("InboxStatus"));
            if (status == 2) {
                pl.inbox.remove(m);
            } else {
                m.status = status;
            }
            a.v("NewMessages", pl.unread());
        } else if (name.equals("SendMessage")) {
            if (empty(p.get("SelectedMobilePhone")) && empty(p.get("EmailAddress"))) {
                throw new Refused("6", "A friend's phone number or e-mail address is needed");
            }
            outbox.add(new String[] {"SendMessage", pl.phone, "to " + p.get("SelectedMobilePhone") + " "
                    + p.get("EmailAddress") + " message " + p.get("MessageNumber")});
        } else if (name.equals("CallBack")) {
            outbox.add(new String[] {"CallBack", pl.phone, today});
        } else if (name.equals("ChangePlayerPIN")) {
            boolean right = pl.pin.equals(p.get("OldPIN")) && !empty(p.get("NewPIN"));
            pl.pin = right ? p.get("NewPIN") : pl.pin;
            a.v("Status", right ? 1 : 0);
        } else if (name.equals("GetPasswordRecoveryMethod")) {
            a.v("PasswordRecoveryMethod", pl.cards.isEmpty() ? 1 : 2);
        } else if (name.equals("PasswordRecovery")) {
            boolean match = false;
            String last4 = p.get("last4digits");
            if (pl.recoveryFails < 3 && "2".equals(p.get("PasswordRecoveryMethod"))) {
                for (Card c : pl.cards) {
                    match |= last4 != null && last4.length() == 4 && c.number.endsWith(last4);
                }
            } else if (pl.recoveryFails < 3) {
                match = same(p.get("BirthDay"), pl.birthDay) && same(p.get("BirthMonth"), pl.birthMonth)
                        && same(p.get("BirthYear"), pl.birthYear);
            }
            pl.recoveryFails = match ? 0 : pl.recoveryFails + 1;
            if (match) {
                outbox.add(new String[] {"PinSms", pl.phone, "Your CasinoCenter PIN is " + pl.pin});
            }
            a.v("PasswordRecoveryStatus", match ? 1 : pl.recoveryFails >= 3 ? 2 : 0);
        }
    }

    // ---- state ----

    private Player addPlayer(String phone, String pin) {
        Player pl = new Player();
        pl.phone = phone;
        pl.pin = pin;
        InboxMessage welcome = new InboxMessage();
        welcome.id = newId();
        welcome.sender = "CasinoCenter";
        welcome.subject = "Welcome";
        welcome.body = "Welcome to CasinoCenter. Deposit 20 pounds or more and we add a bonus.";
        welcome.date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        pl.inbox.add(welcome);
        players.put(phone, pl);
        return pl;
    }

    /** Credits a deposit of whole pounds with the bonus of its promotion step, and earns comps. */
    private static void deposit(Player pl, int pounds) {
        int bonus = 0;
        for (int[] promotion : PROMOTIONS) {
            bonus = pounds >= promotion[0] ? promotion[1] : bonus;
        }
        pl.balance += (pounds + bonus) * 100;
        pl.comps += pounds * COMPS_PER_POUND;
    }

    private static Player need(Player pl) {
        if (pl == null) {
            throw new Refused("2", "This mobile phone number is not registered");
        }
        return pl;
    }

    private static Card card(Player pl, String id) {
        for (Card c : pl.cards) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        throw new Refused("4", "No such card");
    }

    private static InboxMessage message(Player pl, String id) {
        for (InboxMessage m : pl.inbox) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new Refused("4", "No such message");
    }

    private String newId() {
        return "" + (++nextId);
    }

    private String motdCode() {
        String text = messageOfTheDay;
        return text == null || text.equals("") ? "0" : "" + ((text.hashCode() & 0xffff) + 1);
    }

    private static int amount(String value) {
        int amount = Integer.parseInt(String.valueOf(value).trim());
        if (amount <= 0) {
            throw new Refused("7", "The amount must be positive");
        }
        return amount;
    }

    /** True when dotted version v is older than current (missing parts count as 0). */
    static boolean older(String v, String current) {
        String[] a = String.valueOf(v).split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && number(a.trim()) == number(b.trim()) && number(a.trim()) > 0;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().equals("");
    }

    private static String join(String[] values) {
        StringBuilder s = new StringBuilder();
        for (String v : values) {
            s.append(s.length() == 0 ? "" : ",").append(v);
        }
        return s.toString();
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }
}
