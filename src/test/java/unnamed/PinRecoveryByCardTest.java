/*
 * Gives the seed player a card ending 1111 and opens PIN recovery from the login screen. Recovery
 * screen 63 asks for the card's last digits (text 240). Three digits alert with text 247. One more
 * digit makes 2222, which is wrong, and each send of it alerts with text 243. The third send ends
 * the recovery without any message going out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import server.StandInServer;

public class PinRecoveryByCardTest {

	@Test
	public void forgottenPinIsAskedByTheCardsLastDigitsUntilTheServerRefusesFurtherTries() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		StandInServer.Card card = new StandInServer.Card();
		card.number = "4111111111111111";
		Host.server.player(StandInServer.SEED_PHONE).cards.add(card);
		Host.pressAnyKey();
		Account.on(4);
		Host.key(-5);
		Account.on(14);
		Host.key(-2);
		Host.key(-5);
		Account.on(63);
		assertEquals(Host.text(240), Host.get(Host.screen(), "recoveryText"));
		Host.digits("222");
		Host.key(-6);
		assertEquals(Host.text(247), Account.alert());
		Host.digits("2");
		// The field keeps 2222 between sends, so the same wrong digits go to the server twice,
		// each answered with text 243.
		for (int i = 0; i < 2; i++) {
			Host.key(-6);
			assertEquals(Host.text(243), Account.alert(20000));
		}
		Host.key(-6);
		// status 2: the page shows why and takes no more entries
		long end = System.currentTimeMillis() + 20000;
		// Polls every 20 ms until the inner screen has no selectable items left, failing if that
		// takes over 20 seconds.
		while (!((Vector<?>) Host.get(Host.get(Host.screen(), "currentScreen"), "selectableItems")).isEmpty()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertEquals(63, Host.screenId());
		assertEquals(Host.text(244) + " ; " + Host.text(87), Host.get(Host.screen(), "recoveryText"));
		assertTrue(Host.server.outbox.isEmpty());
	}
}
