package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DepositFieldRulesTest {

	/** Empties the screen's fields and goes back with the right soft key */
	private static void back(int fields) throws Exception {
		for (int i = 0; i < fields; i++) {
			Cashier.type(i, "");
		}
		Host.key(-7);
	}

	@Test
	public void incompleteFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
		Cashier.open();
		Cashier.choose(3); // UKash
		Host.waitScreen(48);
		Cashier.type(0, "633718000000000000");
		assertEquals(Cashier.text(185), Cashier.alertAfter(-5));
		Cashier.type(0, "6337180000000000001");
		assertEquals(Cashier.text(186), Cashier.alertAfter(-5));
		back(2);
		Host.waitScreen(19);
		Cashier.choose(4); // Neteller
		Host.waitScreen(47);
		Cashier.type(0, "12345678901");
		assertEquals(Cashier.text(187), Cashier.alertAfter(-5));
		Cashier.type(0, "123456789012");
		Cashier.type(1, "65432");
		assertEquals(Cashier.text(188), Cashier.alertAfter(-5));
		Cashier.type(1, "654321");
		assertEquals(Cashier.text(189), Cashier.alertAfter(-5));
		back(3);
		Host.waitScreen(19);
		Cashier.choose(0);
		Host.waitScreen(21);
		Cashier.choose(0);
		Host.waitScreen(23);
		Cashier.choose(1); // MasterCard
		Host.waitScreen(24);
		Cashier.type(0, "550000000000000");
		assertEquals(Cashier.text(114), Cashier.alertAfter(-5));
		Cashier.type(0, "5500000000000004");
		Cashier.type(1, "12");
		assertEquals(Cashier.text(115), Cashier.alertAfter(-5));
		Cashier.type(1, "00");
		Cashier.type(2, "30");
		assertEquals(Cashier.text(129), Cashier.alertAfter(-5));
		Cashier.type(1, "13");
		assertEquals(Cashier.text(129), Cashier.alertAfter(-5));
		Cashier.type(1, "12");
		assertEquals(Cashier.text(116), Cashier.alertAfter(-5));
		assertNull(Cashier.request("AddCreditCard"));
		Cashier.type(3, "Test Player");
		assertNull(Cashier.alertAfter(-5));
		Host.waitScreen(22);
		Cashier.choose(4); // OTHER
		Host.waitScreen(61);
		assertEquals(Cashier.text(111), Cashier.alertAfter(-6));
		Cashier.type(0, "30");
		assertEquals(Cashier.text(112), Cashier.alertAfter(-6));
		assertNull(Cashier.request("AddPlayerUKashDeposit"));
		assertNull(Cashier.request("AddPlayerNetellerDeposit"));
		assertNull(Cashier.request("AddPlayerRealDeposit"));
	}
}
