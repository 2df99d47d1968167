/*
 * Runs four error cases in name order against one MIDlet that start() opens once. Cases a to c
 * each return to screen 4 for the next, and d closes the MIDlet, so it has to stay last. Server
 * messages appear on error screen 5, and errorShown() joins its lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.StandInServer;

/** Error answers in one running MIDlet; at last the end key closes it */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerErrorsTest {

	@BeforeClass
	public static void start() throws Exception {
		Host.startOnMainMenu();
	}

	private static String errorShown() throws Exception {
		return String.join(" ", (String[]) Host.get(Host.screen(), "errorLines"));
	}

	@Test
	public void a_aRefusedRequestShowsTheServersMessageAndReturnsToTheMenu() throws Exception {
		Host.choose(2);
		Host.waitScreen(44);
		// the message goes away on the server before the player opens it
		Host.player().inbox.clear();
		Host.key(-5);
		Host.waitScreen(5);
		assertEquals("No such message Code: 4", errorShown());
		Host.key(-7);
		Host.waitScreen(4);
	}

	@Test
	public void b_aRefusedSessionRefreshShowsTheServersMessageAndEndsTheLogin() throws Exception {
		Host.choose(0);
		Lobby.login(StandInServer.SEED_PIN);
		Host.waitScreen(15);
		// the server starts afresh and knows the session no more
		Host.server.stop();
		// Host.server now points to a new server on the same port, which knows no session. Later
		// cases stop this new one.
		Host.server = StandInServer.start(Host.PORT);
		// Moving lastActivity 41000 ms back makes the client send its session refresh, which the
		// new server cannot read.
		Host.set("unnamed.Session", "lastActivity", System.currentTimeMillis() - 41000);
		Host.waitScreen(5);
		assertEquals("The request cannot be read (unknown session or bad ciphertext). Code: 1", errorShown());
		// Stage 12, against 11 while logged in, shows that the login ended.
		assertEquals((byte) 12, Host.get("unnamed.Session", "stage"));
		Host.key(-7);
		Host.waitScreen(4);
	}

	@Test
	public void c_aConnectionFailureShowsTheConnectionErrorAndReturnsToTheMenu() throws Exception {
		// With nothing listening, entry 3 fails to connect and shows text 127 instead of a server
		// message.
		Host.server.stop();
		Host.choose(3);
		Host.waitScreen(5);
		assertEquals(Host.text(127), errorShown());
		Host.key(-7);
		Host.waitScreen(4);
	}

	@Test
	public void d_theEndKeyClosesTheMidlet() throws Exception {
		Host.key(-11);
		assertFalse((Boolean) Host.get("unnamed.HttpConnectionService", "running"));
	}
}
