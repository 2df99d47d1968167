/*
 * Runs the logged-in jobs in name order against one MIDlet that start() opens once. Each job
 * leaves screen 4 showing for the next one. Job a logs in with the seed PIN, and b reaches screen
 * 15 with no login step of its own, so b depends on a running first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.StandInServer;

/** The jobs behind the PIN login, one after another in one running MIDlet, each from the main menu back to it */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoggedInJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.startOnMainMenu();
	}

	@Test
	public void a_redeemsTheCompsIntoTheBalanceAndAlertsBelowTheMinimum() throws Exception {
		Host.player().comps = 250;
		Host.choose(1);
		Lobby.login(StandInServer.SEED_PIN);
		Host.waitScreen(62);
		assertTrue(Lobby.shown(), Lobby.shown().contains(Host.text(233) + ": 250"));
		Host.key(-6);
		Host.waitScreen(29);
		// The 250 comps are credited as 2.50 in the result text, and the balance moves from 5000
		// to 5250, so one comp is one minor unit. The session holds the balance as the string
		// "5250", the player record as an int.
		assertEquals(Host.text(235) + " 2.50 " + Host.text(236), Host.get(Host.screen(), "resultMessage"));
		assertEquals("5250", Host.get("unnamed.Session", "balance"));
		assertEquals(5250, Host.player().balance);
		// Back fetches the comps again: none left, below the server's minimum
		Host.key(-7);
		Host.waitScreen(62);
		assertTrue(Lobby.shown(), Lobby.shown().contains(Host.text(233) + ": 0"));
		Host.key(-6);
		// With 0 comps, key -6 raises an alert over the same screen instead of opening a new one,
		// and the alert quotes the minimum of 100.
		assertEquals(Host.text(237) + " 100 " + Host.text(238), Host.get(Host.screen(), "alertText"));
		assertTrue((Boolean) Host.get(Host.screen(), "alertShowing"));
		Host.key(-7);
		Host.waitScreen(4);
	}

	@Test
	public void b_asksForACallBackAndShowsTheContactTexts() throws Exception {
		Host.choose(0);
		Host.waitScreen(15);
		Host.choose(1);
		Host.waitScreen(20);
		Host.choose(0);
		Host.waitScreen(30);
		Host.key(-6);
		Host.waitScreen(29);
		assertEquals(Host.text(120), Host.get(Host.screen(), "resultMessage"));
		// "CallBack " is 9 characters, so cutting at 21 keeps the whole phone only if it is 12
		// characters long; whatever follows in the outbox entry is ignored.
		assertEquals("CallBack " + StandInServer.SEED_PHONE, String.join(" ", Host.server.outbox.get(0)).substring(0, 21));
		Host.key(-6);
		Host.waitScreen(15);
		for (int entry = 1; entry <= 2; entry++) {
			Host.choose(1);
			Host.waitScreen(20);
			Host.choose(entry);
			Host.waitScreen(27);
			// Entries 1 and 2 show texts 89 and 91, from 87 + 2 * entry.
			assertEquals(Host.text(87 + 2 * entry), Host.get(Host.screen(), "infoText"));
			Host.key(-7);
			Host.waitScreen(20);
			Host.key(-7);
			Host.waitScreen(15);
		}
		Host.key(-7);
		Host.waitScreen(4);
	}
}
