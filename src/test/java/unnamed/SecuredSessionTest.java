package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


public class SecuredSessionTest {

	@Test
	public void knownPhoneStartsASecuredSessionAndOpensTheMainMenu() throws Exception {
		Host.startOnMainMenu();
		// CreateSession and SetSessionKey go as plain XML, the flagged check as ciphertext under the session key
		// GameCanvas's first Ping may go between them, so each request is found by its method
		String[] check = Host.received("CheckPlayerAndGameStatus");
		// check[2] carries the session guid sent with the request.
		assertEquals(Host.get("unnamed.Session", "guid"), check[2]);
		assertTrue(check[0].matches("[0-9a-f]+"));
		Object builder = Host.get(Host.screen(), "requestBuilder");
		Object canvas = Host.canvas();
		// The XML inside must match what the builder makes for the canvas's current size.
		assertEquals(Host.call(builder, "buildCheckPlayerAndGameStatusRequest", Host.call(canvas, "getWidth"),
				Host.call(canvas, "getHeight")), check[1]);
		assertFalse(Host.received("SetSessionKey")[0].matches("[0-9a-f]+"));
	}
}
