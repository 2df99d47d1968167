package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UKashDepositTest {

	@Test
	public void voucherIsCreditedOnceThenRefused() throws Exception {
		Cashier.open();
		Cashier.choose(3);
		Host.waitScreen(48);
		Host.digits("6337180000000000001" + "30");
		Host.key(-5);
		Host.waitScreen(41);
		assertEquals(Cashier.text(83), Cashier.result());
		assertEquals("8000", Cashier.balance());
		Cashier.reopen();
		Cashier.choose(3);
		Host.waitScreen(48);
		Host.digits("6337180000000000001" + "30");
		Host.key(-5);
		Host.waitScreen(29);
		assertEquals(Cashier.text(105) + " " + Cashier.text(227), Cashier.result());
		assertEquals("8000", Cashier.balance());
		assertEquals(5000 + (30 + 10) * 100, Cashier.player().balance);
	}
}
