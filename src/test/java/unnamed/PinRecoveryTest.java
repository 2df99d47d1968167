/*
 * A wrong PIN opens error screen 5, and key -6 there offers recovery by birth date on screen 63
 * (text 241). The partial date 0101 alerts with text 156, and the wrong year 1981 alerts with text
 * 243. The right year 1980 reaches screen 29 (text 242), and the server's outbox holds the PIN
 * message for the seed phone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.StandInServer;

public class PinRecoveryTest {

	@Test
	public void wrongPinOffersRecoveryByBirthDateAndTheServerSendsThePin() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		Host.pressAnyKey();
		Account.on(4);
		Host.key(-5);
		Account.on(14);
		Host.digits("54321");
		Host.key(-6);
		Account.on(5);
		Host.key(-6);
		Account.on(63);
		assertEquals(Host.text(241), Host.get(Host.screen(), "recoveryText"));
		Host.digits("0101");
		Host.key(-6);
		assertEquals(Host.text(156), Account.alert());
		Host.digits("1981");
		Host.key(-6);
		assertEquals(Host.text(243), Account.alert(20000));
		// Four presses of key -8 take back the four digits of 1981, so that 1980 replaces it in
		// the same field.
		for (int i = 0; i < 4; i++) {
			Host.key(-8);
		}
		Host.digits("1980");
		Host.key(-6);
		Account.on(29);
		assertEquals(Host.text(242), Host.get(Host.screen(), "resultMessage"));
		assertArrayEquals(new String[] { "PinSms", StandInServer.SEED_PHONE, "Your CasinoCenter PIN is " + StandInServer.SEED_PIN },
				Host.server.outbox.get(0));
	}
}
