/*
 * With the server version set to 1.0.1 and a message of the day set, a key press must reach screen
 * 11. Key -6 there must then request the game 236 download and leave HttpConnectionService's
 * running flag false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import server.StandInServer;

public class UpdateRequiredTest {

	@Test
	public void anOlderGameVersionLeadsToTheDownloadOfThisGameBeforeAnyMessageOfTheDay() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		Host.server.gameVersion = "1.0.1";
		Host.server.messageOfTheDay = "Double comps today";
		Host.pressAnyKey();
		Host.waitScreen(11);
		Host.key(-6);
		assertEquals("http://127.0.0.1:" + Host.PORT + "/download/236.jad", Lobby.platformRequest());
		assertFalse((Boolean) Host.get("unnamed.HttpConnectionService", "running"));
	}
}
