/*
 * Deposits from cashier entry 4, typing account number, code and amount as one run of digits. An
 * amount of 400 is credited and the balance reads 45000. An amount of 200, beyond the funds left,
 * is refused and the balance stays the same.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetellerDepositTest {

	@Test
	public void accountFundsAreCreditedAndAnAmountBeyondThemIsRefused() throws Exception {
		Cashier.open();
		Host.choose(4);
		Host.waitScreen(47);
		Host.digits("123456789012" + "654321" + "400");
		Host.key(-5);
		Host.waitScreen(41);
		assertEquals(Host.text(83), Cashier.result());
		assertEquals("45000", Cashier.balance());
		Cashier.reopen();
		Host.choose(4);
		Host.waitScreen(47);
		Host.digits("123456789012" + "654321" + "200"); // 100 pounds are left
		Host.key(-5);
		Host.waitScreen(29);
		assertEquals(Host.text(105) + " " + Host.text(227), Cashier.result());
		assertEquals("45000", Cashier.balance());
	}
}
