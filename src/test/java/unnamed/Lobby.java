package unnamed;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.microemu.app.ui.Message;

/** Steps of the lobby shared by the account-job tests */
final class Lobby {

	/** What the host was asked to open through MIDlet.platformRequest */
	private static final List<String> opened = new CopyOnWriteArrayList<String>();

	static {
		Message.addListener((level, title, text, error) -> {
			// indexOf must be above 0, so "URL: " at the very start of a text is ignored. The rest
			// of the text after it is the address.
			if (text.indexOf("URL: ") > 0) {
				opened.add(text.substring(text.indexOf("URL: ") + 5));
			}
		});
	}

	static String platformRequest() throws Exception {
		// Waits up to five seconds (100 × 50 ms) and returns null if nothing was opened. Only the
		// first request is returned; later ones stay in the list.
		for (int i = 0; i < 100 && opened.isEmpty(); i++) {
			Thread.sleep(50);
		}
		return opened.isEmpty() ? null : opened.get(0);
	}

	/** Types the PIN on the login screen and sends it */
	static void login(String pin) throws Exception {
		Host.waitScreen(14);
		Host.digits(pin);
		Host.key(-6);
	}

	/** The labels of the current screen's entries, joined by spaces */
	static String shown() throws Exception {
		StringBuilder labels = new StringBuilder();
		for (Object item : (Vector<?>) Host.get(Host.get(Host.screen(), "currentScreen"), "allItems")) {
			// Only MenuEntry items count. Each gets a leading space and the result is trimmed, so
			// a screen without entries gives "".
			labels.append(item.getClass().getSimpleName().equals("MenuEntry") ? " " + Host.get(item, "label") : "");
		}
		return labels.toString().trim();
	}
}
