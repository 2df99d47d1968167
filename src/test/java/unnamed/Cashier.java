package unnamed;

import static org.junit.Assert.fail;

import server.StandInServer;

/** Walks the running MIDlet to the cashier's screens as the seeded player and reads what the deposits left */
final class Cashier {

	/** Starts the MIDlet and the server, logs the seeded player in with the PIN and opens the payment methods (19) */
	static void open() throws Exception {
		Host.startOnMainMenu();
		Host.key(-5);
		// Screen 14 takes the PIN before the cashier opens.
		Host.waitScreen(14);
		Host.digits(StandInServer.SEED_PIN);
		Host.key(-5);
		Host.waitScreen(15);
		Host.key(-5);
		Host.waitScreen(19);
	}

	/** From a result screen (41) back to the payment methods (19): the player stays logged in */
	static void reopen() throws Exception {
		Host.key(-6);
		Host.waitScreen(4);
		Host.key(-5);
		Host.waitScreen(15);
		Host.key(-5);
		Host.waitScreen(19);
	}

	/** Presses a key and returns the alert it raised, dismissed again by a key as the player would; null if none */
	static String alertAfter(int code) throws Exception {
		Host.key(code);
		return Account.alert();
	}

	static String result() throws Exception {
		return (String) Host.get(Host.screen(), "resultMessage");
	}

	/** The client's balance in cents */
	static String balance() throws Exception {
		return (String) Host.type("unnamed.Session").getMethod("getBalance").invoke(null);
	}

	/** The XML of the last request of that method the server received, null if none */
	static String request(String method) {
		String[] found = Host.received(method);
		// Index 1 of a received request is its XML.
		return found == null ? null : found[1];
	}

	/** Once the server has queued the card deposit, lets the client poll at once instead of 22 s later */
	static void pollQueueNow() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Waits for the client's own queued flag instead of a fixed delay, then zeroes the last
		// poll time, so the next check polls at once.
		while (!(Boolean) Host.get(Host.screen(), "queueWaiting")) {
			if (System.currentTimeMillis() > end) {
				fail("the deposit was not queued");
			}
			Thread.sleep(20);
		}
		Host.set(Host.screen(), "lastQueuePoll", 0L);
	}

	/** Waits for the premium SMS result (56), keeping the client's waits before its interval checks short */
	static void awaitSmsResult() throws Exception {
		long end = System.currentTimeMillis() + 40000;
		// A popup over screen 56 means the result is not shown yet.
		while (Host.screenId() != 56 || (Boolean) Host.get("unnamed.Popup", "showing")) {
			if (System.currentTimeMillis() > end) {
				fail("no SMS result; screen " + Host.screenId());
			}
			// Reset on every pass, so each interval check finds its wait already over.
			Host.set(Host.screen(), "lastWaitTime", 0L);
			Thread.sleep(50);
		}
	}
}
