/*
 * Feeds GetPaymentOptions answers straight to the response parser, then reads the parsed steps
 * back through Session.findNextPromotion. Steps may arrive unsorted, and the lowest deposit
 * strictly above the amount wins. Each result gives the deposit, then the bonus.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The bonus offer of screen 42: the smallest promotion step above the amount, from the Promotions of GetPaymentOptions */
public class PromotionRuleTest {

	@Test
	public void offerIsTheNextStepAboveTheAmount() throws Exception {
		new ApiRequestBuilder().parseResponse("<Basket><Nachos><Method Name=\"GetPaymentOptions\"><Success Value=\"1\"/>"
				+ "<Promotions Value=\"3\"/><DepositAmount Value=\"100\"/><BonusAmount Value=\"50\"/>"
				+ "<DepositAmount Value=\"20\"/><BonusAmount Value=\"10\"/>"
				+ "<DepositAmount Value=\"50\"/><BonusAmount Value=\"25\"/></Method></Nachos></Basket>");
		// The steps come as 100/50, 20/10, 50/25. So 10 gets 20, and 20 is not above itself and
		// gets 50. 99 gets 100, and 100 has no step above it.
		assertArrayEquals(new int[] {20, 10}, Session.findNextPromotion(10));
		assertArrayEquals(new int[] {50, 25}, Session.findNextPromotion(20));
		assertArrayEquals(new int[] {100, 50}, Session.findNextPromotion(99));
		assertNull(Session.findNextPromotion(100));
		// A second parse with zero promotions replaces the earlier steps, so even 10 finds none.
		new ApiRequestBuilder().parseResponse("<Basket><Nachos><Method Name=\"GetPaymentOptions\"><Success Value=\"1\"/>"
				+ "<Promotions Value=\"0\"/></Method></Nachos></Basket>");
		assertNull(Session.findNextPromotion(10));
	}
}
