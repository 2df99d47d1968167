/*
 * Checks the PIN step reached from the deposit entry. Sending an empty PIN alerts with text 102. A
 * wrong PIN opens error screen 5 with alert type 101, and its lines end in text 239. Going back
 * and sending the seed PIN reaches screen 15 at stage 11, with the seeded balance and the PIN held
 * in the session.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.StandInServer;

public class PinLoginTest {

	@Test
	public void depositEntryAsksThePinRefusesAWrongOneAndLogsInToThePaymentOptions() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		Host.pressAnyKey();
		Account.on(4);
		Host.key(-5);
		Account.on(14);
		Host.key(-6);
		assertEquals(Host.text(102), Account.alert());
		Host.digits("54321");
		Host.key(-6);
		Account.on(5);
		assertEquals(101, ((Byte) Host.get(Host.screen(), "alertType")).intValue());
		assertTrue(String.join(" ", (String[]) Host.get(Host.screen(), "errorLines")).endsWith(Host.text(239)));
		Host.key(-7);
		Account.on(14);
		Host.digits(StandInServer.SEED_PIN);
		Host.key(-6);
		Account.on(15);
		assertEquals(11, ((Byte) Account.session("stage")).intValue());
		assertEquals("" + StandInServer.SEED_BALANCE, Host.type("unnamed.Session").getMethod("getBalance").invoke(null));
		assertEquals(StandInServer.SEED_PIN, Account.session("pin"));
	}
}
