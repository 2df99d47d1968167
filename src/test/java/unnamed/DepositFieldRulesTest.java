/*
 * Checks that the deposit screens refuse incomplete fields with an alert each and send nothing. It
 * covers voucher screen 48, account screen 47, new card screen 24 and amount screen 61.
 * AddCreditCard stays unsent until the card form is complete, and no deposit request of any of the
 * three methods reaches the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DepositFieldRulesTest {

	/** Empties the screen's fields and goes back with the right soft key */
	private static void back(int fields) throws Exception {
		for (int i = 0; i < fields; i++) {
			Host.fill(i, "");
		}
		Host.key(-7);
	}

	@Test
	public void incompleteFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
		Cashier.open();
		Host.choose(3); // UKash
		Host.waitScreen(48);
		// 18 digits draw 185; 19 digits pass that check but draw 186.
		Host.fill(0, "633718000000000000");
		assertEquals(Host.text(185), Cashier.alertAfter(-5));
		Host.fill(0, "6337180000000000001");
		assertEquals(Host.text(186), Cashier.alertAfter(-5));
		back(2);
		Host.waitScreen(19);
		Host.choose(4); // Neteller
		Host.waitScreen(47);
		// An 11-digit account draws 187; 12 digits with a 5-digit second field draw 188; a 6-digit
		// second field with the third empty draws 189.
		Host.fill(0, "12345678901");
		assertEquals(Host.text(187), Cashier.alertAfter(-5));
		Host.fill(0, "123456789012");
		Host.fill(1, "65432");
		assertEquals(Host.text(188), Cashier.alertAfter(-5));
		Host.fill(1, "654321");
		assertEquals(Host.text(189), Cashier.alertAfter(-5));
		back(3);
		Host.waitScreen(19);
		Host.choose(0);
		Host.waitScreen(21);
		Host.choose(0);
		Host.waitScreen(23);
		Host.choose(1); // MasterCard
		Host.waitScreen(24);
		// 15 card digits draw 114. Month 12 with no year draws 115. Month 00 or 13 with year 30
		// draws 129. Month 12 with year 30 but no name draws 116.
		Host.fill(0, "550000000000000");
		assertEquals(Host.text(114), Cashier.alertAfter(-5));
		Host.fill(0, "5500000000000004");
		Host.fill(1, "12");
		assertEquals(Host.text(115), Cashier.alertAfter(-5));
		Host.fill(1, "00");
		Host.fill(2, "30");
		assertEquals(Host.text(129), Cashier.alertAfter(-5));
		Host.fill(1, "13");
		assertEquals(Host.text(129), Cashier.alertAfter(-5));
		Host.fill(1, "12");
		assertEquals(Host.text(116), Cashier.alertAfter(-5));
		assertNull(Cashier.request("AddCreditCard"));
		Host.fill(3, "Test Player");
		assertNull(Cashier.alertAfter(-5));
		Host.waitScreen(22);
		Host.choose(4); // OTHER
		Host.waitScreen(61);
		// An empty amount draws 111; 30 with no CVV draws 112.
		assertEquals(Host.text(111), Cashier.alertAfter(-6));
		Host.fill(0, "30");
		assertEquals(Host.text(112), Cashier.alertAfter(-6));
		assertNull(Cashier.request("AddPlayerUKashDeposit"));
		assertNull(Cashier.request("AddPlayerNetellerDeposit"));
		assertNull(Cashier.request("AddPlayerRealDeposit"));
	}
}
