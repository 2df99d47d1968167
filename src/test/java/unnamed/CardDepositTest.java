package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardDepositTest {

	@Test
	public void newCardTakesTheBonusOfferAndTheQueuedDepositIsCredited() throws Exception {
		Cashier.open();
		Host.choose(0); // credit card: the card list is empty
		Host.waitScreen(21);
		Host.choose(0); // add a new card
		Host.waitScreen(23);
		Host.choose(0);
		Host.waitScreen(24);
		// One run of digits fills card number, expiry month 12 and year 30 in fields 0 to 2; the
		// name is free text.
		Host.digits("4111111111111111" + "12" + "30");
		Host.fill(3, "Test Player");
		Host.key(-5);
		Host.waitScreen(22);
		int cardId = Host.player().cards.get(0).id;
		assertEquals("" + cardId, Host.get(Host.screen(), "cardId"));
		Host.choose(0); // 20 pounds
		Host.waitScreen(61);
		Host.digits("123");
		Host.key(-5);
		Host.waitScreen(42); // 50 pounds earn a bonus of 25
		assertArrayEquals(new int[] {50, 25}, (int[]) Host.get(Host.screen(), "promotionOffer"));
		Host.key(-6);
		Cashier.pollQueueNow();
		Host.waitScreen(41);
		assertEquals(Host.text(83), Cashier.result());
		assertEquals("10000", Cashier.balance());
		String deposit = Cashier.request("AddPlayerRealDeposit");
		assertTrue(deposit, deposit.contains("<CVC Value=\"123\"/><PurchaseAmount Value=\"50\"/><CardId Value=\""
				+ cardId + "\"/>"));
		// Balance in cents: 5000 + (50 + 25) × 100 = 12500.
		assertEquals(5000 + (50 + 25) * 100, Host.player().balance);

		// by touch: the "What is CVV?" item opens the help, the left soft key of the offer takes the offered 50
		Cashier.reopen();
		Host.choose(0);
		Host.waitScreen(21);
		Host.choose(0); // the card just added
		Host.waitScreen(22);
		Host.choose(0);
		Host.waitScreen(61);
		Host.digits("321");
		// These coordinates hit the "What is CVV?" item in this screen's layout and must move if
		// that item moves.
		Host.tap(80, 172);
		Host.waitScreen(34);
		Host.key(-7);
		Host.waitScreen(61);
		Host.key(-6);
		Host.waitScreen(42);
		// These coordinates hit the left soft key of the offer screen.
		Host.tap(30, 300);
		Cashier.pollQueueNow();
		Host.waitScreen(41);
		assertTrue(Cashier.request("AddPlayerRealDeposit").contains("<CVC Value=\"321\"/><PurchaseAmount Value=\"50\"/>"));
	}
}
