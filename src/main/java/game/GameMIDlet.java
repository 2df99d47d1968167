/*
 * MIDlet entry point. On the first startApp it stores the application name in SessionStorage,
 * initialises storage, text utilities, session defaults and the HTTP service in that order, and
 * then creates the GameCanvas that runs the frame loop. Later startApp calls only re-post the
 * existing canvas to the display queue. Pausing logs the session out through GameCanvas, and
 * destroying shuts down the HTTP service before the MIDlet is released.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.HttpConnectionService;
import unnamed.Session;
import unnamed.SessionStorage;
import unnamed.TextUtils;

public class GameMIDlet extends MIDlet {

    private String appName;
    public static GameMIDlet instance = null;
    private boolean started = false;

    /**
     * Caches the name after the first lookup. If the property is absent, getAppProperty returns
     * null, so the cache stays empty and the lookup is repeated on the next call.
     */
    public final String getAppName() {
        if (appName == null) {
            try {
                appName = this.getAppProperty("MIDlet-Name");
            } catch (Exception e) {
                appName = "Sample Default Game";
            }
        }
        return appName;
    }

    public GameMIDlet() {
        instance = this;
    }

    public final void startApp() {
        if (!started) {
            // The name is stored before initModules runs, so the modules already have it when they
            // start.
            SessionStorage.appName = getAppName();
            initModules();
            // The constructor registers itself as GameCanvas.instance and starts its own loop, so
            // the object needs no reference here.
            new GameCanvas(Display.getDisplay(this));
            started = true;
        } else {
            // On resume, posts the canvas's run() to the event queue again so the frame loop
            // continues without rebuilding any state.
            Display.getDisplay(this).callSerially(GameCanvas.instance);
        }

    }

    private static void initModules() {
        SessionStorage.initStorage();
        TextUtils.init();
        Session.resetDefaults();
        HttpConnectionService.init();
    }

    /**
     * The HTTP service is stopped before notifyDestroyed.
     */
    public final void destroyApp(boolean unconditional) {
        HttpConnectionService.shutdown();
        notifyDestroyed();
        System.gc();
    }

    public final void pauseApp() {
        // При паузе сессия сбрасывается
         GameCanvas.logout();
    }
}
