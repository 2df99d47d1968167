/*
 * Runs the lobby's account features in one MIDlet, started once for the class with the seeded
 * phone. Each test begins and ends on main menu screen 4 so the next can follow. NAME_ASCENDING
 * makes the letter prefixes a to d the running order. d runs last because it ends on the download
 * confirmation and checks that the sender thread has stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.StandInServer;

/** The lobby's account jobs one after another in one running MIDlet, each from the main menu back to it */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountServicesTest {

	@BeforeClass
	public static void startWithAMessageOfTheDay() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		// Set after the server starts but before the key press, so the lobby screen 35 shows it
		// ahead of the main menu.
		Host.server.messageOfTheDay = "Double comps today";
		Host.pressAnyKey();
		Host.waitScreen(35);
		assertEquals("Double comps today", Lobby.shown());
		Host.key(-6);
		Host.waitScreen(4);
	}

	private static Object info() throws Exception {
		return Host.get(Host.screen(), "infoText");
	}

	@Test
	public void a_refersAFriendByPrefixAndNumber() throws Exception {
		Host.choose(4);
		Host.waitScreen(16);
		// The prefix "44" alone draws alert 107; the national number 07700900456 then reaches the
		// server as 447700900456, with its leading 0 dropped.
		Host.digits("44");
		Host.key(-6);
		assertEquals(Host.text(107), Host.get(Host.screen(), "alertText"));
		Host.key(-2);
		Host.digits("07700900456");
		Host.key(-6);
		Host.waitScreen(29);
		assertEquals(Host.text(118), Host.get(Host.screen(), "resultMessage"));
		String[] sent = Host.server.outbox.get(0);
		assertEquals("SendMessage " + StandInServer.SEED_PHONE, sent[0] + " " + sent[1]);
		assertTrue(sent[2], sent[2].startsWith("to 447700900456 "));
		Host.key(-6);
		Host.waitScreen(4);
	}

	@Test
	public void b_changesThePinWhenTheServerTakesTheOldOne() throws Exception {
		Host.choose(5);
		Host.waitScreen(17);
		Host.key(-5);
		Host.waitScreen(28);
		// Fifteen digits run across three five-digit fields: old 11111, new 54321, confirmation
		// 54320; the mismatch draws 104 before anything is sent.
		Host.digits("111115432154320");
		Host.key(-6);
		assertEquals(Host.text(104), Host.get(Host.screen(), "alertText"));
		Host.key(-7);
		// After -7 and a "1" the confirmation reads 54321, but old PIN 11111 is refused by the
		// server with result 128.
		Host.digits("1");
		Host.key(-6);
		Host.waitScreen(29);
		assertEquals(Host.text(128), Host.get(Host.screen(), "resultMessage"));
		Host.key(-7);
		Host.waitScreen(28);
		// With the seeded PIN as the old one, the change succeeds: result 106, and both the
		// server's player and Session hold 54321.
		Host.digits(StandInServer.SEED_PIN + "5432154321");
		Host.key(-6);
		Host.waitScreen(29);
		assertEquals(Host.text(106), Host.get(Host.screen(), "resultMessage"));
		assertEquals("54321", Host.player().pin);
		assertEquals("54321", Host.get("unnamed.Session", "pin"));
		Host.key(-6);
		Host.waitScreen(17);
		Host.key(-7);
		Host.waitScreen(4);
	}

	@Test
	public void c_showsTheInfoTextsAndTheMessageOfTheDay() throws Exception {
		Host.choose(6);
		Host.waitScreen(27);
		assertEquals(Host.text(214), info());
		Host.key(-7);
		Host.waitScreen(4);
		Host.choose(5);
		// Entries 1 to 5 of screen 17 each open an info text; entry 3 (null here) shows the
		// message of the day on screen 35 instead.
		String version = Host.text(162) + ": 1.0.0 ; " + Host.text(163) + ": 236";
		String[] infos = { Host.text(87), Host.text(152), null, Host.text(216), version };
		for (int entry = 1; entry <= 5; entry++) {
			Host.waitScreen(17);
			Host.choose(entry);
			if (infos[entry - 1] == null) {
				Host.waitScreen(35);
				assertEquals("Double comps today", Lobby.shown());
			} else {
				Host.waitScreen(27);
				assertEquals(infos[entry - 1], info());
			}
			Host.key(-7);
		}
		Host.waitScreen(17);
		Host.key(-7);
		Host.waitScreen(4);
	}

	@Test
	public void d_downloadsAGameOfTheServersListThroughThePlatform() throws Exception {
		Host.choose(3);
		Host.waitScreen(18);
		assertEquals(Host.text(40) + ": Blackjack Roulette Video Poker", Lobby.shown());
		Host.choose(1);
		Host.waitScreen(31);
		assertEquals(Host.text(124), Host.get(Host.screen(), "resultMessage"));
		Host.key(-7);
		Host.waitScreen(18);
		Host.choose(1);
		Host.waitScreen(31);
		Host.key(-6);
		// Confirming hands the download address on the server's port to the platform request,
		// after which the HTTP sender is no longer running.
		assertEquals("http://127.0.0.1:" + Host.PORT + "/download/102.jad", Lobby.platformRequest());
		assertFalse((Boolean) Host.get("unnamed.HttpConnectionService", "running"));
	}
}
