/*
 * Starts the client with false, presses a key past screen 0, and checks that screen 5's error
 * lines, joined by spaces, equal text 127.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest {

	@Test
	public void startsToTheLoadingScreenAndShowsTheConnectionErrorWithoutServer() throws Exception {
		Host.start(false);
		Host.waitScreen(0);
		Host.pressAnyKey();
		Host.waitScreen(5);
		Object canvas = Host.screen();
		String[] texts = (String[]) Host.get(canvas, "texts");
		assertEquals(texts[127], String.join(" ", (String[]) Host.get(canvas, "errorLines")));
	}
}
