/*
 * Main canvas and frame loop. The constructor installs a MainCanvas as the shared screen, shows
 * itself and queues itself with callSerially, and each run() paints one frame, pads it to 75 ms
 * and queues itself again. paint also sends keep-alive requests based on Session.lastActivity,
 * clears the screen to black, delegates to the screen and overlays a loading bar while a request
 * is pending or a popup is shown. Input is dropped during those periods. Server replies arrive
 * through apply, are parsed by GameMessageClient and end in state 5.
 */
package unnamed;

import game.GameMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends BaseCanvas implements Runnable, Callback {

	public static GameCanvas instance;

	private Display display;

	/**
	 * Only state 5 is dispatched anywhere, and setState is only ever called with 5.
	 */
	private static byte screenId = 5;
	private static byte frameDelay = 75;

	private GameMessageClient messageClient;

	public static BaseCanvas2 screen;

	private static int lastKey = 0;

	/**
	 * Drives the loading-bar animation. setState resets it to 1.
	 */
	private static int frameCount = 1;

	public boolean ready;

	public boolean loginFromMenu;

	public GameCanvas(final Display display) {
		instance = this;
		this.display = display;

		GameCanvas.screen = new MainCanvas();
		messageClient = new GameMessageClient();

		this.display.setCurrent(this);
		this.display.callSerially(this);
	} 



	// Обновление сессии после 40 секунд бездействия
	private void refreshSession() {
		// Fires only when more than 40 s have passed since the last activity, a session id exists
		// and the service is logged in. The timestamp is updated before sending so that the
		// following frames do not send again.
		if (((System.currentTimeMillis() - Session.lastActivity) > 40000) && (!Session.sessionId.equals("")) && HttpConnectionService.loggedIn) {
			Session.lastActivity = System.currentTimeMillis();
			HttpConnectionService.send(new TextRecord(this, "SessionRefresh", messageClient.buildPingRequest(), true), false);
		}
	}

	/** Один кадр: перерисовка и ожидание до конца интервала кадра */
	private void tick() {
		// Example: if the repaint takes 20 ms, the thread sleeps 55 ms. A run of 75 ms or more, or
		// a negative difference from a clock change, skips the sleep.
		final long tmStart = System.currentTimeMillis();
		final long tmRun;
		final long tmFinish;
                frameCount++; 

		this.repaint();
		// Forces paint to finish now, so the measured time includes drawing.
		this.serviceRepaints();
		tmFinish = System.currentTimeMillis();
		tmRun = tmFinish - tmStart;
		if ((tmRun >= 0) && (tmRun < GameCanvas.frameDelay)) {
			try {
				Thread.sleep(GameCanvas.frameDelay - tmRun);
			} catch (Exception ex) {
                                ex.printStackTrace();
                }
                }
			}
	public final void run() {
		tick();
		// Queuing itself again keeps the loop on the UI thread, one frame per serial call.
		this.display.callSerially(this);
	}
	

	public final synchronized void paint(final Graphics g) {
		
		// Session refresh only runs in stage 11.
		if (Session.stage == 11) {
			refreshSession();
		}

		// Pings only run in mode 2.
		if (Session.mode == 2) {
			sendPing();
		}

                g.setColor(0); // однотонный
                g.fillRect(0, 0, this.getWidth(), this.getHeight());

		switch (screenId) {
			case 5:
				screen.draw(g);
				break;
                            default:
                                break;
		}

		if (HttpConnectionService.waiting || Popup.showing) { // Отображение загрузки
			drawLoadingBar(g);
		}
	}

	private static void drawLoadingBar(final Graphics g) {
		g.drawImage(ImageRegistry.loadingImage, 2, 313, 20);
		// Draws 13 inactive cubes at x = 44 + 12·i, spanning 44 to 188.
		for (int i = 0; i < 13; i++) {
			g.drawImage(ImageRegistry.loadingCubeInactiveImage,
					44 + (i * 12), 315, 20);
		}
		// Only even i draw, so frameCount % 26 = n gives ceil(n/2) lit cubes. For example,
		// frameCount 7 lights cubes at x 44, 56, 68 and 80, and frameCount 25 lights all 13 before
		// the cycle wraps.
		for (int i = 0; i < (frameCount % 26); i++) {
			if (i % 2 == 0) {
				g.drawImage(ImageRegistry.loadingCubeImage,
						44 + ((i / 2) * 12), 313, 20);
			}
		}
	}

	private static void setState(final byte state) {
		GameCanvas.screenId = state;
		// Resetting the counter restarts the loading animation on every state change.
		frameCount = 1;
	}

	
	public final synchronized void pointerPressed(final int x, final int y) {
		if (HttpConnectionService.waiting || Popup.showing) {
			return;
		}
		switch (screenId) {
			case 5:
				screen.handlePress(x, y);
				break;
                            default:
                                break;
		}
	}

	public final synchronized void pointerReleased(final int x, final int y) {
		if (HttpConnectionService.waiting || Popup.showing) {
			return;
		}
		switch (screenId) {
			case 5:
				screen.handleRelease(x, y);
				break;
                            default:
                                break;
		}
	}

	public final void keyReleased(final int key) {
		// The null check covers key releases that arrive before a screen exists.
		lastKey = 0;
                if(screen != null)
		screen.keyCode = 0x00;
	}

	public final void keyPressed(final int key) {
		lastKey = BaseCanvas.mapKey(key);

		// The exit key is checked before the waiting and popup guard, so it works while a request
		// is pending.
		if (lastKey == 31) {
			GameMIDlet.instance.destroyApp(true);
		}

		if (HttpConnectionService.waiting || Popup.showing) {
			return;
		}

		switch (screenId) {
			case 5:
				screen.handleKey(lastKey);
				break;
                            default:
                                break;

		}
	}


	/* ***************** Загрузчик ***************** */

	public final void apply(final String responseXML, final String requestTag)
			throws Exception {

		// An error tag returns to state 5 without parsing the body.
		if (requestTag.equals("RC_ERROR")) {
			setState((byte) 5);
		} else {
			handleMessage(messageClient.parseResponse(responseXML));
		}
	}

	

	private void handleMessage(final Hashtable res) {
		String eventName = "";
		// Locks the same monitor as paint and the pointer handlers, so a reply is never applied
		// halfway through a frame. A non-numeric newMessages value throws out of apply.
		synchronized (this) {
			if (res.containsKey("verb")) {
				eventName = res.get("verb").toString();
			}
			if (res.containsKey("newMessages")) {
				Session.newMessages = Integer.parseInt((String) res
						.get("newMessages"));
			}
			if (res.containsKey("success")) {
				// A reply with success "0" must carry errorMsg and errorCode. It is shown with
				// type 102, and processing stops.
				if (res.get("success").equals("0")) {
					screen.showError(res.get("errorMsg").toString()
							+ ". Code: " + res.get("errorCode").toString(),
							(byte) 102);
					GameCanvas.setState((byte) 5);
                                        return;

				}
			}

			if (eventName.equals("Error")) {
				// Server code "100" selects error type 101, and any other code selects 102.
				if (res.get("mgServerCode").equals("100")) {
					screen.showError(
							res.get("ErrorText").toString(), (byte) 101);
				} else {
					screen.showError(
							res.get("ErrorText").toString(), (byte) 102);
				}
				GameCanvas.setState((byte) 5);
			} else if (eventName.equals("Ping")) {

			} else {
				GameCanvas.setState((byte) 5);
			}
		}

	}

	/**
	 * On return to the foreground in stage 11 after more than 40 s of inactivity, this does the
	 * same steps as logout.
	 */
	public final void showNotify() {
		if (Session.stage == 11) {
			if ((System.currentTimeMillis() - Session.lastActivity) > 40000) {
				HttpConnectionService.waiting = false;
				TextUtils.resetTimer();
				Session.stage = 12;
				screen.setScreen((byte) 4);
				GameCanvas.setState((byte) 5);
			}
		}
	}

	public final void hideNotify() {
	}

	/**
	 * Clears the pending flag and timer, moves to stage 12 and switches the screen to 4. Called
	 * when the MIDlet is paused.
	 */
	public static void logout() {
		HttpConnectionService.waiting = false;
		TextUtils.resetTimer();
		Session.stage = 12;
		screen.setScreen((byte) 4);
		GameCanvas.setState((byte) 5);
	}

	// Пинг сервера после 5 минут бездействия
	private void sendPing() {
		if (HttpConnectionService.loggedIn
				&& ((System.currentTimeMillis() - Session.lastActivity) > 300000)) {

			final String methodStart;
			final String xml;

			// Session values and the MIDlet-Version property are read fresh each time the request
			// is built.
			methodStart = "<Method Name=\"Ping\"><Params><Language Value=\"1\"/><PlayerId Value=\""
					+ Session.playerId
					+ "\"/><MobilePhone Value=\""
					+ Session.mobilePhone
					+ "\"/><AffilateId Value=\""
					+ Session.affiliateId
					+ "\"/><GameId Value=\""
					+ Session.gameId
					+ "\"/><GameVer Value=\""
					+ GameMIDlet.instance.getAppProperty("MIDlet-Version")
					+ "\"/><SourceId Value=\"1\"/></Params>";

			xml = "<Basket><Nachos>" + methodStart
					+ "<LogData Value=\"0\"/>" + "</Method></Nachos><MG/>"
					+ "</Basket>";

			// Stamping the activity time before sending allows only one ping per idle period of
			// 300000 ms.
			Session.lastActivity = System.currentTimeMillis();
			HttpConnectionService.send(new TextRecord(this, "Ping", xml, false), false);
		}
	}

}
