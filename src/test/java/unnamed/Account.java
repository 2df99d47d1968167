package unnamed;

import static org.junit.Assert.fail;

/** Steps shared by the tests of identifying, registering and logging in a player */
final class Account {

	static String field(int i) throws Exception {
		return (String) Host.get(Host.item(i), "text");
	}

	static Object session(String name) throws Exception {
		return Host.get("unnamed.Session", name);
	}

	/** Waits for an alert (null when none comes within the time) and dismisses it as a key press does */
	static String alert(long millis) throws Exception {
		Object screen = Host.screen();
		long end = System.currentTimeMillis() + millis;
		// Polls every 20 ms.
		while (!(Boolean) Host.get(screen, "alertShowing")) {
			if (System.currentTimeMillis() > end) {
				return null;
			}
			Thread.sleep(20);
		}
		String text = (String) Host.get(screen, "alertText");
		// The key is pressed under the GameCanvas lock, as Host.key does.
		synchronized (Host.canvas()) {
			Host.call(screen, "handleKey", 0);
		}
		return text;
	}

	/** The alert the last key raised, or null */
	static String alert() throws Exception {
		// A zero wait still looks through about one 20 ms sleep before returning null.
		return alert(0);
	}

	/** Waits for screen id, built: another thread sets the id before it builds the screen */
	static void on(int id) throws Exception {
		Host.waitScreen(id);
		waitBuilt(() -> true, id);
	}

	/** Waits for page step of the registration screen 12, built */
	static void step(int step) throws Exception {
		Host.waitScreen(12);
		// The step must match too, because the pages of registration all keep screen id 12.
		waitBuilt(() -> (Byte) Host.get(Host.screen(), "registrationStep") == step, 12);
	}

	private interface Condition {
		boolean holds() throws Exception;
	}

	private static void waitBuilt(Condition condition, int type) throws Exception {
		Object canvas = Host.screen();
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			synchronized (canvas) { // an answer is applied under this lock
				Object screen = Host.get(canvas, "currentScreen");
				// Just after the id changes, currentScreen can still be null or belong to the
				// previous screen.
				if (condition.holds() && screen != null && (Integer) Host.get(screen, "id") == type) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				// Gives up after 20 s, naming the screen and step that stayed.
				fail("screen " + Host.screenId() + " step " + Host.get(canvas, "registrationStep") + " stays");
			}
			Thread.sleep(20);
		}
	}

	/** Starts without a phone and takes the new (0) or existing (1) player entry to the country confirmation (53) */
	static void toCountry(int entry) throws Exception {
		Host.start(true);
		Host.pressAnyKey();
		on(49);
		Host.choose(entry);
		on(53);
	}

	/** Starts without a phone, registers a number in the default country (GB) up to the birth date page */
	static void toBirthDate(String number) throws Exception {
		toCountry(0);
		// The number page is step 12; the pages after it count from 0.
		Host.key(-6);
		step(12);
		Host.digits(number);
		Host.key(-6);
		step(0);
		// Fire passes steps 0 and 1 unchanged; step 2 takes the first and last name.
		Host.key(-5);
		step(1);
		Host.key(-5);
		step(2);
		Host.fill(0, "Jane");
		Host.fill(1, "Doe");
		Host.key(-6);
		step(3);
	}
}
