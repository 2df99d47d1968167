/*
 * Covers two failed premium SMS payments in one run. With keywords the server does not know, the
 * SMS is received but no credit follows after two interval checks (text 255). With the server
 * property aimed at a closed port, nothing is sent (text 222). The balance stays at 5000 through
 * both.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PremiumSmsFailureTest {

	@Test
	public void smsNotReceivedAfterTwoChecksOrNotSentIsReported() throws Exception {
		Cashier.open();
		Host.set(Host.screen(), "premiumKeywords", new String[] {"HELLO", "HELLO"}); // no keyword of the server
		Host.choose(2);
		Host.waitScreen(55);
		Host.choose(0);
		Host.waitScreen(59);
		Host.key(-6);
		Cashier.awaitSmsResult();
		assertEquals(Host.text(255), Cashier.result());
		assertEquals(1, Host.server.sms.size());
		assertEquals(2, count("GetPremiumSmsInterval"));
		Host.key(-7);
		Host.waitScreen(19);
		System.setProperty("casino.server", "http://127.0.0.1:1"); // the SMS transport fails
		Host.choose(2);
		Host.waitScreen(55);
		Host.choose(0);
		Host.waitScreen(59);
		Host.key(-6);
		Cashier.awaitSmsResult();
		assertEquals(Host.text(222), Cashier.result());
		assertFalse((Boolean) Host.get(Host.screen(), "premiumSmsSent"));
		// Still 2 because the count covers every request received, so the failed send added no
		// interval check.
		assertEquals(2, count("GetPremiumSmsInterval"));
		assertEquals(5000, Host.player().balance);
	}

	private static int count(String method) {
		int n = 0;
		// Holds the list's lock while iterating, because the server thread may add requests
		// meanwhile; the XML of each request sits at index 1 and may be null.
		synchronized (Host.server.received) {
			for (String[] request : Host.server.received) {
				n += request[1] != null && request[1].contains("Name=\"" + method + "\"") ? 1 : 0;
			}
		}
		return n;
	}
}
