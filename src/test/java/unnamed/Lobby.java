package unnamed;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.microemu.app.ui.Message;

import server.StandInServer;

/** Steps of the lobby shared by the account-job tests */
final class Lobby {

	/** What the host was asked to open through MIDlet.platformRequest */
	private static final List<String> opened = new CopyOnWriteArrayList<String>();

	static {
		Message.addListener((level, title, text, error) -> {
			if (text.indexOf("URL: ") > 0) {
				opened.add(text.substring(text.indexOf("URL: ") + 5));
			}
		});
	}

	static String platformRequest() throws Exception {
		for (int i = 0; i < 100 && opened.isEmpty(); i++) {
			Thread.sleep(50);
		}
		return opened.isEmpty() ? null : opened.get(0);
	}

	/** Starts with the seeded player's phone and waits for the main menu */
	static void start() throws Exception {
		Host.start(true, "userPhone: " + StandInServer.SEED_PHONE);
		Host.pressAnyKey();
		Host.waitScreen(4);
	}

	/** Moves the cursor down to the entry and selects it */
	static void choose(int entry) throws Exception {
		for (int i = 0; i < entry; i++) {
			Host.key(-2);
		}
		Host.key(-5);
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
			labels.append(item.getClass().getSimpleName().equals("MenuEntry") ? " " + Host.get(item, "label") : "");
		}
		return labels.toString().trim();
	}

	static StandInServer.Player player() {
		return Host.server.player(StandInServer.SEED_PHONE);
	}

	static String text(int n) throws Exception {
		return ((String[]) Host.get(Host.screen(), "texts"))[n];
	}
}
