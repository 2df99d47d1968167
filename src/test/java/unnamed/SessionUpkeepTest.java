/*
 * Runs five upkeep cases in name order against one MIDlet that start() opens once: an idle ping, a
 * logged-in refresh, logout after an idle gap spent in the phone's text entry, logout on pause,
 * and exit. idleFor() moves Session.lastActivity back. awaitRequest() scans the server's received
 * list from a size taken beforehand, so only new requests count. Each case leaves the screen that
 * the next one starts from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import server.StandInServer;

/** Session upkeep in one running MIDlet: the client's clock fields are moved back instead of waiting */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionUpkeepTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.startOnMainMenu();
	}

	private static void idleFor(long millis) throws Exception {
		Host.set("unnamed.Session", "lastActivity", System.currentTimeMillis() - millis);
	}

	/** Waits for the next request whose XML holds the text, from index from of the server's list on */
	private static String[] awaitRequest(int from, String text) throws Exception {
		// Rescans every 50 ms for up to 100 rounds, about five seconds, and returns null if
		// nothing matches. String.valueOf keeps entries with no XML from throwing.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			for (int n = from; n < Host.server.received.size(); n++) {
				if (String.valueOf(Host.server.received.get(n)[1]).contains(text)) {
					return Host.server.received.get(n);
				}
			}
		}
		return null;
	}

	/** Opens the phone's own text entry from the first field, which hides the canvas, and takes it after an idle time */
	private static void typeInThePhonesTextEntry(long idle) throws Exception {
		Host.tap(20, 70);
		Object entry = Host.get("unnamed.BaseCanvas2", "inputForm");
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// Waits up to about five seconds for the entry form to become current, then sets the idle
		// gap while the canvas is hidden.
		for (int i = 0; i < 100 && display.getCurrent() != entry; i++) {
			Thread.sleep(50);
		}
		idleFor(idle);
		// Sends OK straight to the screen's commandAction with the form as its source, then waits
		// for the form to leave the display.
		Host.call(Host.screen(), "commandAction", new Command("OK", Command.OK, 1), entry);
		for (int i = 0; i < 100 && display.getCurrent() == entry; i++) {
			Thread.sleep(50);
		}
	}

	private static byte stage() throws Exception {
		return (Byte) Host.get("unnamed.Session", "stage");
	}

	@Test
	public void a_pingsTheServerAfterFiveIdleMinutes() throws Exception {
		int from = Host.server.received.size();
		// 301000 ms is just over five minutes, the idle span that prompts a Ping method request.
		idleFor(301000);
		assertTrue(awaitRequest(from, "<Method Name=\"Ping\">") != null);
		// The ping resets lastActivity, so it must now be within five seconds of the clock.
		assertTrue(System.currentTimeMillis() - (Long) Host.get("unnamed.Session", "lastActivity") < 5000);
		assertEquals(4, Host.screenId());
	}

	@Test
	public void b_refreshesTheLoggedInSessionAfterFortyIdleSeconds() throws Exception {
		Host.choose(0);
		Lobby.login(StandInServer.SEED_PIN);
		Host.waitScreen(15);
		assertEquals(11, stage());
		int from = Host.server.received.size();
		// 41000 ms passes forty seconds. The logged-in refresh is matched as a Ping verb carrying
		// the current sessionid, a different form from case a's Ping method.
		idleFor(41000);
		String[] refresh = awaitRequest(from, "verb=\"Ping\"");
		assertTrue(refresh[1], refresh[1].contains("sessionid=\"" + Host.get("unnamed.Session", "sessionId") + "\""));
		Host.idle();
		assertEquals(15, Host.screenId());
		assertEquals(11, stage());
	}

	@Test
	public void c_logsOutWhenShownAgainAfterFortyIdleSeconds() throws Exception {
		Host.key(-7);
		Host.waitScreen(4);
		Host.choose(5);
		Host.waitScreen(17);
		Host.key(-5);
		Host.waitScreen(28);
		// With no idle gap, returning from the entry stays on screen 28 at stage 11. With 41000
		// ms, the return logs out to screen 4 at stage 12.
		typeInThePhonesTextEntry(0);
		assertEquals(28, Host.screenId());
		assertEquals(11, stage());
		typeInThePhonesTextEntry(41000);
		Host.waitScreen(4);
		assertEquals(12, stage());
	}

	@Test
	public void d_logsOutWhenPaused() throws Exception {
		Host.choose(1);
		Lobby.login(StandInServer.SEED_PIN);
		Host.waitScreen(62);
		assertEquals(11, stage());
		MIDletAccess host = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		// Pausing through the emulator's MIDletAccess logs out to screen 4, and startApp() resumes
		// the MIDlet so that e still has it running.
		host.pauseApp();
		Host.waitScreen(4);
		assertEquals(12, stage());
		host.startApp();
	}

	@Test
	public void e_exitsFromTheExitScreen() throws Exception {
		Host.key(-7);
		Host.waitScreen(43);
		Host.key(-7);
		Host.waitScreen(4);
		Host.key(-7);
		Host.waitScreen(43);
		// On exit screen 43, key -7 went back to the menu, while key -6 ends the MIDlet, which
		// shows as the connection service no longer running.
		Host.key(-6);
		assertFalse((Boolean) Host.get("unnamed.HttpConnectionService", "running"));
	}
}
