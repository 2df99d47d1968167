/*
 * Picks premium option 1 in the cashier and confirms. The SMS reaches the server at short code
 * 80000 with that option's keyword, and premiumSmsSent turns true. The balance grows by 1000 over
 * 5000, which is how the 10 pounds appear.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PremiumSmsTest {

	@Test
	public void keywordTextedToTheShortCodeIsReceivedAndCredited() throws Exception {
		Cashier.open();
		Host.choose(2);
		Host.waitScreen(55);
		Host.choose(1); // 10 pounds
		Host.waitScreen(59);
		Host.key(-6);
		Cashier.awaitSmsResult();
		assertEquals(Host.text(221), Cashier.result());
		assertTrue((Boolean) Host.get(Host.screen(), "premiumSmsSent"));
		assertArrayEquals(new String[] {"80000", "CASINO10"}, Arrays.copyOf(Host.server.sms.get(0), 2));
		assertEquals(5000 + 1000, Host.player().balance);
		Host.key(-6);
		Host.waitScreen(4);
	}
}
