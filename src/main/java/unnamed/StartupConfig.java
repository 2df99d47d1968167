package unnamed;

import game.GameMIDlet;

/**
 * Start-up settings from the application descriptor
 */
public final class StartupConfig {

	/** Whether start-up shows the choice screen 13: the askChoice attribute */
	public static boolean askChoice = "true".equals(GameMIDlet.instance.getAppProperty("askChoice"));
}
