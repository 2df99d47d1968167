package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.StandInServer;

public class ExistingPlayerTest {

	@Test
	public void existingPlayerInTheDefaultCountryIsCheckedAndOpensTheMainMenu() throws Exception {
		Account.toCountry(1);
		assertEquals("United Kingdom", Host.get(Host.screen(), "countryName"));
		Host.key(-6);
		Account.on(51);
		// fewer than 6 digits are refused; a number typed with the country prefix keeps it once
		Host.digits("44123");
		Host.key(-6);
		assertEquals(Host.text(107), Account.alert());
		Host.digits("4");
		Host.key(-6);
		Account.on(52);
		assertEquals("441234", Account.session("mobilePhone"));
		Host.key(-5);
		Account.on(51);
		// the national form: the leading 0 goes, the prefix is put before the number
		Host.digits("07700900123");
		Host.key(-6);
		Account.on(4);
		assertEquals(StandInServer.SEED_PHONE, Account.session("mobilePhone"));
		assertEquals(StandInServer.SEED_PHONE, Host.type("unnamed.SessionStorage").getMethod("getUserPhone").invoke(null));
		// The session's stage after reaching the main menu.
		assertEquals(12, ((Byte) Account.session("stage")).intValue());
	}
}
