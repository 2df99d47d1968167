package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetellerDepositTest {

	@Test
	public void accountFundsAreCreditedAndAnAmountBeyondThemIsRefused() throws Exception {
		Cashier.open();
		Cashier.choose(4);
		Host.waitScreen(47);
		Host.digits("123456789012" + "654321" + "400");
		Host.key(-5);
		Host.waitScreen(41);
		assertEquals(Cashier.text(83), Cashier.result());
		assertEquals("45000", Cashier.balance());
		Cashier.reopen();
		Cashier.choose(4);
		Host.waitScreen(47);
		Host.digits("123456789012" + "654321" + "200"); // 100 pounds are left
		Host.key(-5);
		Host.waitScreen(29);
		assertEquals(Cashier.text(105) + " " + Cashier.text(227), Cashier.result());
		assertEquals("45000", Cashier.balance());
	}
}
