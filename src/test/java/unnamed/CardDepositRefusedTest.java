/*
 * Adds an expired card (1/2020, id 77) to the seeded player and picks it under debit card. It
 * types 30 as the amount with CVV 456, visits the CVV help and returns with both fields kept, then
 * declines the 50-pound offer. The server refuses the deposit: results 105 and 227, and the
 * balance stays 5000 cents on both sides.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.StandInServer;

public class CardDepositRefusedTest {

	@Test
	public void expiredListedCardWithTypedAmountDeclinesTheOfferAndIsRefused() throws Exception {
		Cashier.open();
		StandInServer.Card expired = new StandInServer.Card();
		expired.id = 77;
		expired.number = "5500000000000004";
		expired.expiryMonth = 1;
		expired.expiryYear = 2020;
		Host.player().cards.add(expired);
		Host.choose(1); // debit card: the list holds the card
		Host.waitScreen(26);
		Host.choose(0);
		Host.waitScreen(22);
		// Only the last four digits of 5500000000000004 are shown.
		assertEquals("************0004", Host.get(Host.screen(), "cardDescription"));
		Host.choose(4); // OTHER
		Host.waitScreen(61);
		Host.digits("30");
		Host.key(-2);
		Host.digits("456");
		Host.choose(1); // what is CVV?
		Host.waitScreen(34);
		Host.key(-7);
		Host.waitScreen(61);
		assertEquals("30", Host.get(Host.item(0), "text"));
		assertEquals("456", Host.get(Host.item(1), "text"));
		Host.key(-6);
		Host.waitScreen(42); // 50 pounds would earn a bonus
		Host.key(-7); // no: deposit the 30 typed
		Cashier.pollQueueNow();
		Host.waitScreen(29);
		assertEquals(Host.text(105) + " " + Host.text(227), Cashier.result());
		assertEquals("5000", Cashier.balance());
		String deposit = Cashier.request("AddPlayerRealDeposit");
		// The refused request still carries the typed CVV, the amount 30 and card id 77.
		assertTrue(deposit, deposit.contains("<CVC Value=\"456\"/><PurchaseAmount Value=\"30\"/><CardId Value=\"77\"/>"));
		assertEquals(5000, Host.player().balance);
	}
}
