/*
 * Builds XML request envelopes from Session fields and flattens server XML responses into a
 * Hashtable of string values. buildPingRequest wraps the Nachos method envelope and an MG packet
 * in a Basket and serializes it. parseResponse replaces responseMap, parses the text and walks the
 * tree depth first, and storeValues maps known element names to keys. Two pieces of state outlive
 * a single call: playerTurn, which is not reset between responses, and Session.guid, which a
 * response's SID overwrites and the next envelope sends.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class GameMessageClient {
	private String clientId = "10001";
	/**
	 * Replaced on every parseResponse call; storeValues writes into whichever map is current.
	 */
	private Hashtable responseMap = null;
	// Card nodes alternate between the player's and the dealer's hand
	private boolean playerTurn = true;

	/**
	 * Produces Nachos > Method(Name) > SID, Params, LogData. Params holds the phone, player,
	 * affiliate and game ids from Session, plus fixed source and version values.
	 */
	private static XmlElement buildSendRequestNode(String method) {
		XmlElement xmlNachos = new XmlElement();
		XmlElement methodNode = new XmlElement();
		XmlElement nodeSID = new XmlElement();
		XmlElement nodeParams = new XmlElement();
		XmlElement nodeLogData = new XmlElement();
		XmlElement nodeMobilePhone = new XmlElement();
		XmlElement nodePlayerId = new XmlElement();
		XmlElement nodeAffiliateId = new XmlElement();
		XmlElement nodeGameId = new XmlElement();
		XmlElement nodeSourceId = new XmlElement();
		XmlElement nodeGameVer = new XmlElement();
		xmlNachos.name = "Nachos";
		methodNode.name = "Method";
		nodeSID.name = "SID";
		nodeParams.name = "Params";
		nodeLogData.name = "LogData";
		nodeMobilePhone.name = "MobilePhone";
		nodePlayerId.name = "PlayerId";
		nodeAffiliateId.name = "AffilateId";
		nodeGameId.name = "GameId";
		nodeSourceId.name = "SourceId";
		nodeGameVer.name = "GameVer";
		methodNode.setAttribute("Name", method);
		nodeSID.setAttribute("Value", Session.guid);
		nodeMobilePhone.setAttribute("Value", Session.mobilePhone);
		nodePlayerId.setAttribute("Value", Session.playerId);
		nodeAffiliateId.setAttribute("Value", Session.affiliateId);
		nodeGameId.setAttribute("Value", Session.gameId);
		nodeSourceId.setAttribute("Value", 1);
		nodeGameVer.setAttribute("Value", 1);
		nodeLogData.setAttribute("Value", "0");
		nodeParams.addChild(nodeMobilePhone);
		nodeParams.addChild(nodePlayerId);
		nodeParams.addChild(nodeAffiliateId);
		nodeParams.addChild(nodeGameId);
		nodeParams.addChild(nodeSourceId);
		nodeParams.addChild(nodeGameVer);
		methodNode.addChild(nodeSID);
		methodNode.addChild(nodeParams);
		methodNode.addChild(nodeLogData);
		xmlNachos.addChild(methodNode);
		return xmlNachos;
	}

	public final String buildPingRequest() {
		XmlElement basket = new XmlElement();
		XmlElement xmlSendRequestNode = buildSendRequestNode("SendRequest");
		XmlElement mg = new XmlElement();
		XmlElement pkt = new XmlElement();
		XmlElement pingReq = new XmlElement();
		basket.name = "Basket";
		mg.name = "MG";
		pkt.name = "Pkt";
		pingReq.name = "Request";
		pkt.addChild(buildIdNode("0", "Ping"));
		pkt.addChild(pingReq);
		mg.addChild(pkt);
		basket.addChild(xmlSendRequestNode);
		basket.addChild(mg);
		return basket.toString();
	}

	/**
	 * Every attribute of the Id element comes from the arguments, clientId, the fixed service id
	 * or Session.sessionId.
	 */
	private XmlElement buildIdNode(String messageId, String verb) {
		String decoratorServiceId = "725";
		XmlElement xmlId = new XmlElement();
		xmlId.name = "Id";
		xmlId.setAttribute("mid", messageId);
		xmlId.setAttribute("cid", clientId);
		xmlId.setAttribute("sid", decoratorServiceId);
		xmlId.setAttribute("sessionid", Session.sessionId);
		xmlId.setAttribute("verb", verb);
		return xmlId;
	}

	public final Hashtable parseResponse(String xmlString) {
		responseMap = new Hashtable();
		XmlElement root = new XmlElement();
		root.parse(xmlString);
		walkTree(root);
		return responseMap;
	}

	/**
	 * The root passed in is never stored, only its descendants. Each child is stored before its
	 * own subtree, so a later node with the same element name overwrites keys set by an earlier
	 * one.
	 */
	private void walkTree(XmlElement node) {
		if (node == null) {
			return;
		} else {
			Vector childList;
			if ((childList = node.getChildren()) == null) {
				return;
			} else if (childList.isEmpty()) {
				return;
			} else {
				for (int i = 0; i < childList.size(); i++) {
					storeValues((XmlElement) childList.elementAt(i));
					walkTree((XmlElement) childList.elementAt(i));
				}
				return;
			}
		}
	}

	private void storeValues(XmlElement nd) {
		if (nd.name.equals("Error")) {
			responseMap.put("ErrorText", nd.getAttribute("text"));
			if (nd.getAttribute("servercode") != null) {
				responseMap.put("mgServerCode", nd.getAttribute("servercode"));
			}
		} else if (nd.name.equals("ErrorCode")) {
			responseMap.put("errorCode", nd.getAttribute("Value"));
		} else if (nd.name.equals("ErrorMessage")) {
			responseMap.put("errorMsg", nd.getAttribute("Value"));
		} else if (nd.name.equals("Id")) {
			responseMap.put("sessionid", nd.getAttribute("sessionid"));
			// Only the verb Double starts the next Card on the dealer side; any other verb starts
			// it on the player side.
			if (nd.getAttribute("verb").equals("Double")) {
				playerTurn = false;
			} else {
				playerTurn = true;
			}
			responseMap.put("verb", nd.getAttribute("verb"));
		} else if (nd.name.equals("Credentials")) {
			responseMap.put("UserType", nd.getAttribute("UserType"));
		} else if (nd.name.equals("PlayerInfo")) {
			responseMap.put("PlayerInfoBalance", nd.getAttribute("Balance"));
		} else if (nd.name.equals("FC")) {
			responseMap.put("fcId", nd.getAttribute("ID1"));
		} else if (nd.name.equals("GameConfig")) {
			responseMap.put("MaxBet", nd.getAttribute("MaxBet"));
			responseMap.put("MinBet", nd.getAttribute("MinBet"));
			responseMap.put("MinInc", nd.getAttribute("MinInc"));
			responseMap.put("MaxDoubleAmount", nd.getAttribute("MaxDoubleAmount"));
		} else if (nd.name.equals("Player")) {
			responseMap.put("Cards", nd.getAttribute("Cards"));
			responseMap.put("HandName", nd.getAttribute("HandName"));
			responseMap.put("HandNumber", nd.getAttribute("HandNumber"));
		} else if (nd.name.equals("Card")) {
			// After a non-Double Id, the first Card fills PlayerIDs, the second DealerIDs, and a
			// third overwrites PlayerIDs.
			if (playerTurn) {
				responseMap.put("PlayerIDs", nd.getAttribute("IDs"));
			} else {
				responseMap.put("DealerIDs", nd.getAttribute("IDs"));
			}
			playerTurn = !playerTurn;
		} else if (nd.name.equals("Financial")) {
			responseMap.put("Balance", nd.getAttribute("Balance"));
			responseMap.put("Winnings", nd.getAttribute("Winnings"));
			responseMap.put("NumChips", nd.getAttribute("NumChips"));
			responseMap.put("ChipSize", nd.getAttribute("ChipSize"));
		} else if (nd.name.equals("Dealer")) {
			// Dealer reads playerTurn without toggling it, so its key depends on how many Card
			// nodes came before it.
			if (playerTurn) {
				responseMap.put("PlayerCards", nd.getAttribute("IDs"));
			} else {
				responseMap.put("DealerCards", nd.getAttribute("IDs"));
			}
		} else if (!nd.name.equals("MG")) {
			// The SID value goes to Session.guid rather than the map, so the next request envelope
			// carries it.
			if (nd.name.equals("SID")) {
				Session.guid = nd.getAttribute("Value");
			} else if (nd.name.equals("PKey")) {
				responseMap.put("pkey", nd.getAttribute("Value"));
			}
		}
		// This check runs for every node. Success and Method match none of the names above, so
		// they are handled only here. Whichever of Id or Method is visited later decides the
		// stored verb.
		if (nd.name.equals("Success")) {
			responseMap.put("success", nd.getAttribute("Value"));
			return;
		} else if (nd.name.equals("Method")) {
			responseMap.put("verb", nd.getAttribute("Name"));
			return;
		}
	}
}
