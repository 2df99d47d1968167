/*
 * Pays the same voucher (its digits followed by the value 30) twice through cashier choice 3. The
 * first try must reach screen 41 with text 83. The second must reach screen 29 with texts 105 and
 * 227 joined.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UKashDepositTest {

	@Test
	public void voucherIsCreditedOnceThenRefused() throws Exception {
		Cashier.open();
		Host.choose(3);
		Host.waitScreen(48);
		Host.digits("6337180000000000001" + "30");
		Host.key(-5);
		Host.waitScreen(41);
		assertEquals(Host.text(83), Cashier.result());
		assertEquals("8000", Cashier.balance());
		String deposit = Cashier.request("AddPlayerUKashDeposit"); // the voucher goes in VoucherNumber, not in the log data
		assertEquals(deposit.indexOf("6337180000000000001"), deposit.lastIndexOf("6337180000000000001"));
		Cashier.reopen();
		Host.choose(3);
		Host.waitScreen(48);
		Host.digits("6337180000000000001" + "30");
		Host.key(-5);
		Host.waitScreen(29);
		assertEquals(Host.text(105) + " " + Host.text(227), Cashier.result());
		assertEquals("8000", Cashier.balance());
		// The voucher is credited only once: the seed balance of 5000 plus (30 pounds + a 10 bonus
		// for reaching the 20-pound step) × 100 gives 9000.
		assertEquals(5000 + (30 + 10) * 100, Host.player().balance);
	}
}
