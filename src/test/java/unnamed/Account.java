package unnamed;

import static org.junit.Assert.fail;

/** Steps shared by the tests of identifying, registering and logging in a player */
final class Account {

	static String text(int n) throws Exception {
		return ((String[]) Host.get(Host.screen(), "texts"))[n];
	}

	/** The i-th selectable item of the shown screen */
	static Object item(int i) throws Exception {
		return Host.call(Host.get(Host.screen(), "currentScreen"), "getItem", i);
	}

	static String field(int i) throws Exception {
		return (String) Host.get(item(i), "text");
	}

	/** Fills a free-text field as the phone's text entry does */
	static void type(int i, String text) throws Exception {
		Host.set(item(i), "text", text);
	}

	static Object session(String name) throws Exception {
		return Host.get("unnamed.Session", name);
	}

	/** Waits for an alert (null when none comes within the time) and dismisses it as a key press does */
	static String alert(long millis) throws Exception {
		Object screen = Host.screen();
		long end = System.currentTimeMillis() + millis;
		while (!(Boolean) Host.get(screen, "alertShowing")) {
			if (System.currentTimeMillis() > end) {
				return null;
			}
			Thread.sleep(20);
		}
		String text = (String) Host.get(screen, "alertText");
		synchronized (Host.canvas()) {
			Host.call(screen, "handleKey", 0);
		}
		return text;
	}

	/** The alert the last key raised, or null */
	static String alert() throws Exception {
		return alert(0);
	}

	/** Waits for page step of the registration screen 12 */
	static void step(int step) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (Host.screenId() != 12 || (Byte) Host.get(Host.screen(), "registrationStep") != step) {
			if (System.currentTimeMillis() > end) {
				fail("expected registration step " + step + " but screen " + Host.screenId() + " step "
						+ Host.get(Host.screen(), "registrationStep") + " stays");
			}
			Thread.sleep(20);
		}
	}

	/** Starts without a phone, registers the number in the default country (GB) and waits for the terms */
	static void toTerms(String number) throws Exception {
		Host.start(true);
		Host.pressAnyKey();
		Host.waitScreen(49);
		Host.key(-5);
		Host.waitScreen(53);
		Host.key(-6);
		step(12);
		Host.digits(number);
		Host.key(-6);
		step(0);
	}

	/** Terms accepted, gender, names: waits for the birth date page */
	static void toBirthDate(String number) throws Exception {
		toTerms(number);
		Host.key(-5);
		step(1);
		Host.key(-5);
		step(2);
		type(0, "Jane");
		type(1, "Doe");
		Host.key(-6);
		step(3);
	}
}
