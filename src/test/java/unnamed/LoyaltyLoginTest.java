/*
 * Gives the seed player 150 comps on the server before the first key. It then checks that the
 * loyalty entry asks for the PIN and lands on screen 62, at stage 11, with those comps in the
 * session.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.StandInServer;

public class LoyaltyLoginTest {

	@Test
	public void loyaltyEntryLogsInWithThePinAndShowsTheComps() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		Host.server.player(StandInServer.SEED_PHONE).comps = 150;
		Host.pressAnyKey();
		Account.on(4);
		Host.key(-2);
		Host.key(-5);
		Account.on(14);
		Host.digits(StandInServer.SEED_PIN);
		Host.key(-6);
		Account.on(62);
		assertEquals(11, ((Byte) Account.session("stage")).intValue());
		assertEquals(150, Account.session("loyaltyComps"));
	}
}
