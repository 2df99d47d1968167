package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import server.StandInServer;

/**
 * Runs the MIDlet in MicroEmulator inside the test's JVM (one per test class) beside the stand-in server,
 * and reaches the running program's objects through the MIDlet's class loader.
 */
public final class Host {

	public static StandInServer server;
	private static ClassLoader loader;

	/** The port of the stand-in server: the JAD's, unless the system property casino.port says another */
	public static final int PORT = Integer.getInteger("casino.port", 18080);

	/** Starts the stand-in server (when asked) and the MIDlet, with extra JAD lines, and waits until the MIDlet runs */
	public static void start(boolean withServer, String... jadLines) throws Exception {
		Path jad = Files.createTempFile("CasinoCenter", ".jad");
		// Rewrites the JAD's port to PORT, so the MIDlet reaches this run's server.
		Files.writeString(jad, Files.readString(Paths.get(System.getProperty("midlet.jad"))).replace(":18080/", ":" + PORT + "/")
				+ String.join("\n", jadLines) + "\n");
		System.setProperty("casino.server", "http://127.0.0.1:" + PORT);
		if (withServer) {
			server = StandInServer.start(PORT);
		}
		final String[] args = { "--appclasspath", System.getProperty("midlet.jar"), "--propertiesjad",
				jad.toString(), "game.GameMIDlet" };
		// Daemon, because the emulator's main never returns and must not keep the JVM alive after
		// the tests.
		Thread host = new Thread(() -> Headless.main(args));
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 30000;
		// The loader is known only once the MIDlet object exists, and get returns null until then,
		// so the loop waits for both.
		while (loader == null || get("unnamed.GameCanvas", "screen") == null) {
			Object midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet != null && midlet.getClass().getName().equals("game.GameMIDlet")) {
				loader = midlet.getClass().getClassLoader();
			}
			if (System.currentTimeMillis() > end) {
				fail("the MIDlet did not start");
			}
			Thread.sleep(50);
		}
	}

	/** Starts with the seeded player's phone and waits for the main menu */
	public static void startOnMainMenu() throws Exception {
		start(true, "userPhone: " + StandInServer.SEED_PHONE);
		pressAnyKey();
		waitScreen(4);
	}

	/** Moves the cursor down to the entry and selects it */
	public static void choose(int entry) throws Exception {
		for (int i = 0; i < entry; i++) {
			key(-2);
		}
		key(-5);
	}

	/** The i-th selectable item of the shown screen */
	public static Object item(int i) throws Exception {
		return call(get(screen(), "currentScreen"), "getItem", i);
	}

	/** Fills a free-text field as the phone's text entry does */
	public static void fill(int i, String text) throws Exception {
		set(item(i), "text", text);
	}

	/** The last request of that method the server received ({raw body, XML, sid}), null if none */
	public static String[] received(String method) {
		String[] found = null;
		// Locked because the server's thread adds requests while the test reads them.
		synchronized (server.received) {
			for (String[] request : server.received) {
				// Scans on past a match, so the last matching request wins.
				found = request[1] != null && request[1].contains("Name=\"" + method + "\"") ? request : found;
			}
		}
		return found;
	}

	public static String text(int n) throws Exception {
		return ((String[]) get(screen(), "texts"))[n];
	}

	public static StandInServer.Player player() {
		return server.player(StandInServer.SEED_PHONE);
	}

	/** Passes the start-up: splash, intro, "press any key" (once the start-up thread sleeps waiting for the key) */
	public static void pressAnyKey() throws Exception {
		waitScreen(2);
		Thread worker = (Thread) get(screen(), "worker");
		long end = System.currentTimeMillis() + 20000;
		// The key is lost if sent before the start-up thread sleeps waiting for it. After 20 s it
		// presses anyway.
		while (worker.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		key(-5);
	}

	public static Class<?> type(String name) throws Exception {
		return Class.forName(name, true, loader);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public static Object get(String className, String name) throws Exception {
		// Null until start has found the loader, which start's own loop relies on.
		return loader == null ? null : field(type(className), name).get(null);
	}

	public static void set(String className, String name, Object value) throws Exception {
		field(type(className), name).set(null, value);
	}

	public static Object get(Object target, String name) throws Exception {
		// Finds only fields declared on the object's own class, not inherited ones.
		return field(target.getClass(), name).get(target);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	public static Object call(Object target, String name, Object... args) throws Exception {
		// Walks up the superclasses. The first method with that name and argument count wins,
		// whatever its parameter types.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					method.setAccessible(true);
					return method.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	public static Object canvas() throws Exception {
		return get("unnamed.GameCanvas", "instance");
	}

	/** The MainCanvas */
	public static Object screen() throws Exception {
		return get("unnamed.GameCanvas", "screen");
	}

	public static int screenId() throws Exception {
		return ((Byte) get(screen(), "currentScreenId")).intValue();
	}

	/** Presses and releases a key with the phone's key code (-6/-7 soft keys, -5 fire, -1/-2 up/down, '0'..'9') */
	public static void key(int code) throws Exception {
		// Waits first, so the key does not land while a request is out or an alert is up.
		idle();
		Object canvas = canvas();
		// Press and release happen under the canvas lock, so no answer is applied between them.
		synchronized (canvas) {
			call(canvas, "keyPressed", code);
			call(canvas, "keyReleased", code);
		}
	}

	/** Types digits into the focused fields */
	public static void digits(String digits) throws Exception {
		for (int i = 0; i < digits.length(); i++) {
			// A char widened to int sends its character code, '0'..'9'.
			key(digits.charAt(i));
		}
	}

	public static void tap(int x, int y) throws Exception {
		idle();
		Object canvas = canvas();
		synchronized (canvas) {
			call(canvas, "pointerPressed", x, y);
			call(canvas, "pointerReleased", x, y);
		}
	}

	/** Waits until no request that the screen waits for is out and no alert is shown */
	public static void idle() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Any one of the three keeps it waiting; after 20 s the test fails with the screen id.
		while ((Boolean) get("unnamed.HttpConnectionService", "waiting") || (Boolean) get("unnamed.Popup", "showing")
				|| (Boolean) get(screen(), "alertShowing")) {
			if (System.currentTimeMillis() > end) {
				fail("still busy on screen " + screenId());
			}
			Thread.sleep(50);
		}
	}

	/** Waits for screen id; an answer builds its screen under the MainCanvas's lock, so a screen seen under it is whole */
	public static void waitScreen(int id) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// An answer builds its screen under this lock, so reading the id under it is the
			// point.
			synchronized (screen()) {
				if (screenId() == id) {
					return;
				}
			}
			if (System.currentTimeMillis() > end) {
				fail("expected screen " + id + " but screen " + screenId() + " stays");
			}
			Thread.sleep(50);
		}
	}
}
