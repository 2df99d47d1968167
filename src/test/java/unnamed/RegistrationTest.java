/*
 * Registers a new number from the birth date on. Postcode lookup offers addresses on step 6, and
 * going back keeps the postcode. A PIN is set on step 8. Confirming on step 9 creates the player
 * on the server, stores the phone with 44 in front and logs in to stage 11 on screen 19.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.StandInServer;

public class RegistrationTest {

	@Test
	public void newPlayerRegistersFindsTheAddressByPostcodeAndLogsInToThePaymentMethods() throws Exception {
		Account.toBirthDate("7700900555");
		Host.digits("15061985");
		Host.key(-6);
		Account.step(4);
		Host.fill(0, "SW1A 2AA");
		Host.key(-6);
		Account.step(6);
		// back to the postcode page keeps the postcode
		Host.key(-7);
		Account.step(4);
		assertEquals("SW1A 2AA", Account.field(0));
		Host.key(-6);
		Account.step(6);
		Host.key(-2);
		Host.key(-5);
		Account.step(8);
		Host.digits("1357913579");
		Host.key(-6);
		Account.step(9);
		assertEquals(8, Host.get(Host.screen(), "registrationPage"));
		Host.key(-5);
		Account.on(57);
		StandInServer.Player p = Host.server.player("447700900555");
		// The ten digits 1357913579 gave the PIN 13579, typed twice. The birth date is stored
		// split into day, month and year, followed by the looked-up address and promotion 9.
		assertEquals("Jane Doe 13579 15 06 1985 11 Downing Street SW1A 2AA GB 9", String.join(" ", p.firstName,
				p.lastName, p.pin, p.birthDay, p.birthMonth, p.birthYear, p.address, p.zipCode, p.countryCode, p.promotion));
		assertEquals("447700900555", Host.type("unnamed.SessionStorage").getMethod("getUserPhone").invoke(null));
		Host.key(-6);
		Account.on(19);
		assertEquals(11, ((Byte) Account.session("stage")).intValue());
	}
}
