package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class GameMessageClient {
	private String clientId = "10001";
	private Hashtable responseMap = null;
	// Card nodes alternate between the player's and the dealer's hand
	private boolean playerTurn = true;

	private static XmlElement buildSendRequestNode(String method) {
		XmlElement xmlNachos = new XmlElement();
		XmlElement sendRequest = new XmlElement();
		XmlElement nodeSID = new XmlElement();
		XmlElement nodeParams = new XmlElement();
		XmlElement nodeLogData = new XmlElement();
		XmlElement nodeMobilePhone = new XmlElement();
		XmlElement nodePlayerId = new XmlElement();
		XmlElement nodeAffiliateId = new XmlElement();
		XmlElement nodeGameId = new XmlElement();
		XmlElement nodeSourceId = new XmlElement();
		XmlElement nodeGameVer = new XmlElement();
		xmlNachos.nodeName = "Nachos";
		sendRequest.nodeName = "Method";
		nodeSID.nodeName = "SID";
		nodeParams.nodeName = "Params";
		nodeLogData.nodeName = "LogData";
		nodeMobilePhone.nodeName = "MobilePhone";
		nodePlayerId.nodeName = "PlayerId";
		nodeAffiliateId.nodeName = "AffilateId";
		nodeGameId.nodeName = "GameId";
		nodeSourceId.nodeName = "SourceId";
		nodeGameVer.nodeName = "GameVer";
		sendRequest.addAttribute("Name", method);
		nodeSID.addAttribute("Value", Session.guid);
		nodeMobilePhone.addAttribute("Value", Session.mobilePhone);
		nodePlayerId.addAttribute("Value", Session.playerId);
		nodeAffiliateId.addAttribute("Value", Session.affiliateId);
		nodeGameId.addAttribute("Value", Session.gameId);
		nodeSourceId.addAttribute("Value", 1);
		nodeGameVer.addAttribute("Value", 1);
		nodeLogData.addAttribute("Value", "0");
		nodeParams.addChild(nodeMobilePhone);
		nodeParams.addChild(nodePlayerId);
		nodeParams.addChild(nodeAffiliateId);
		nodeParams.addChild(nodeGameId);
		nodeParams.addChild(nodeSourceId);
		nodeParams.addChild(nodeGameVer);
		sendRequest.addChild(nodeSID);
		sendRequest.addChild(nodeParams);
		sendRequest.addChild(nodeLogData);
		xmlNachos.addChild(sendRequest);
		return xmlNachos;
	}

	public final String buildPingRequest() {
		XmlElement basket = new XmlElement();
		XmlElement xmlSendRequestNode = buildSendRequestNode("SendRequest");
		XmlElement mg = new XmlElement();
		XmlElement pkt = new XmlElement();
		XmlElement pingReq = new XmlElement();
		basket.nodeName = "Basket";
		mg.nodeName = "MG";
		pkt.nodeName = "Pkt";
		pingReq.nodeName = "Request";
		XmlElement xmlIdNode = buildIdNode("0", "Ping");
		pkt.addChild(xmlIdNode);
		pkt.addChild(pingReq);
		mg.addChild(pkt);
		basket.addChild(xmlSendRequestNode);
		basket.addChild(mg);
		return basket.toString();
	}

	private XmlElement buildIdNode(String messageId, String verb) {
		String decoratorServiceId = "725";
		XmlElement xmlId;
		(xmlId = new XmlElement()).nodeName = "Id";
		xmlId.addAttribute("mid", messageId);
		xmlId.addAttribute("cid", clientId);
		xmlId.addAttribute("sid", decoratorServiceId);
		xmlId.addAttribute("sessionid", Session.sessionId);
		xmlId.addAttribute("verb", verb);
		return xmlId;
	}

	public final Hashtable parseResponse(String xmlString) {
		responseMap = new Hashtable();
		XmlElement xmlParser;
		(xmlParser = new XmlElement()).setReceivedText(xmlString);
		walkTree(xmlParser);
		return responseMap;
	}

	private void walkTree(XmlElement xmlParser) {
		if (xmlParser == null) {
			return;
		} else {
			Vector childList;
			if ((childList = xmlParser.getChildren()) == null) {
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
		if (nd.nodeName.equals("Error")) {
			responseMap.put("ErrorText", nd.getAttribute("text"));
			if (nd.getAttribute("servercode") != null) {
				responseMap.put("mgServerCode", nd.getAttribute("servercode"));
			}
		} else if (nd.nodeName.equals("ErrorCode")) {
			responseMap.put("errorCode", nd.getAttribute("Value"));
		} else if (nd.nodeName.equals("ErrorMessage")) {
			responseMap.put("errorMsg", nd.getAttribute("Value"));
		} else if (nd.nodeName.equals("Id")) {
			responseMap.put("sessionid", nd.getAttribute("sessionid"));
			String verb;
			if ((verb = nd.getAttribute("verb")).equals("Double")) {
				playerTurn = false;
			} else {
				playerTurn = true;
			}
			responseMap.put("verb", nd.getAttribute("verb"));
		} else if (nd.nodeName.equals("Credentials")) {
			responseMap.put("UserType", nd.getAttribute("UserType"));
		} else if (nd.nodeName.equals("PlayerInfo")) {
			responseMap.put("PlayerInfoBalance", nd.getAttribute("Balance"));
		} else if (nd.nodeName.equals("FC")) {
			responseMap.put("fcId", nd.getAttribute("ID1"));
		} else if (nd.nodeName.equals("GameConfig")) {
			responseMap.put("MaxBet", nd.getAttribute("MaxBet"));
			responseMap.put("MinBet", nd.getAttribute("MinBet"));
			responseMap.put("MinInc", nd.getAttribute("MinInc"));
			responseMap.put("MaxDoubleAmount", nd.getAttribute("MaxDoubleAmount"));
		} else if (nd.nodeName.equals("Player")) {
			responseMap.put("Cards", nd.getAttribute("Cards"));
			responseMap.put("HandName", nd.getAttribute("HandName"));
			responseMap.put("HandNumber", nd.getAttribute("HandNumber"));
		} else if (nd.nodeName.equals("Card")) {
			if (playerTurn) {
				responseMap.put("PlayerIDs", nd.getAttribute("IDs"));
			} else {
				responseMap.put("DealerIDs", nd.getAttribute("IDs"));
			}
			playerTurn = !playerTurn;
		} else if (nd.nodeName.equals("Financial")) {
			responseMap.put("Balance", nd.getAttribute("Balance"));
			responseMap.put("Winnings", nd.getAttribute("Winnings"));
			responseMap.put("NumChips", nd.getAttribute("NumChips"));
			responseMap.put("ChipSize", nd.getAttribute("ChipSize"));
		} else if (nd.nodeName.equals("Dealer")) {
			if (playerTurn) {
				responseMap.put("PlayerCards", nd.getAttribute("IDs"));
			} else {
				responseMap.put("DealerCards", nd.getAttribute("IDs"));
			}
		} else if (!nd.nodeName.equals("MG")) {
			if (nd.nodeName.equals("SID")) {
				Session.guid = nd.getAttribute("Value");
			} else if (nd.nodeName.equals("PKey")) {
				responseMap.put("pkey", nd.getAttribute("Value"));
			}
		}
		if (nd.nodeName.equals("Success")) {
			responseMap.put("success", nd.getAttribute("Value"));
			return;
		} else if (nd.nodeName.equals("Method")) {
			responseMap.put("verb", nd.getAttribute("Name"));
			return;
		}
	}
}
