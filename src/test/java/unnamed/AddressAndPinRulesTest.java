/*
 * Registers a new GB number up to the birth date and checks that the unknown postcode ZZ1 1ZZ
 * passes step 7 to the address page (step 5), keeping the postcode. Address and postcode must both
 * be filled, and the PIN rules of step 8 hold before step 9.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AddressAndPinRulesTest {

	@Test
	public void unknownPostcodeLeadsToTheAddressPageAndThePinMustBeConfirmed() throws Exception {
		Account.toBirthDate("7700900557");
		Host.digits("01011980");
		Host.key(-6);
		Account.step(4);
		Host.key(-6);
		assertEquals(Host.text(158), Account.alert());
		Host.fill(0, "ZZ1 1ZZ");
		Host.key(-6);
		Account.step(7);
		Host.key(-6);
		Account.step(5);
		assertEquals("ZZ1 1ZZ", Account.field(1));
		Host.key(-6);
		assertEquals(Host.text(157), Account.alert());
		Host.fill(0, "1, High Street");
		Host.fill(1, "");
		Host.key(-6);
		assertEquals(Host.text(158), Account.alert());
		Host.fill(1, "ZZ1 1ZZ");
		Host.key(-6);
		Account.step(8);
		assertEquals("1, High Street ZZ1 1ZZ", Account.session("address") + " " + Account.session("postCode"));

		Host.key(-6);
		// An empty PIN draws 102. "24680" alone draws 103. Typing "24681" as the confirmation
		// draws 104; -8 removes its last digit and "0" makes both read 24680.
		assertEquals(Host.text(102), Account.alert());
		Host.digits("24680");
		Host.key(-6);
		assertEquals(Host.text(103), Account.alert());
		Host.digits("24681");
		Host.key(-6);
		assertEquals(Host.text(104), Account.alert());
		Host.key(-8);
		Host.digits("0");
		Host.key(-6);
		Account.step(9);
		assertEquals("24680", Account.session("pin"));
		// Going back from step 9 keeps both PIN fields; going back from the emptied PIN page
		// returns the address page as typed.
		Host.key(-7);
		Account.step(8);
		assertEquals("24680 24680", Account.field(0) + " " + Account.field(1));
		Host.fill(0, "");
		Host.fill(1, "");
		Host.key(-7); // back to the address page, whose fields come back as typed
		Account.step(5);
		assertEquals("1, High Street", Account.field(0));
		assertEquals("ZZ1 1ZZ", Account.field(1));
	}
}
