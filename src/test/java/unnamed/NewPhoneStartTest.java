/*
 * Starting without a phone and pressing a key leads to screen 49.
 */
package unnamed;

import org.junit.Test;

public class NewPhoneStartTest {

	@Test
	public void unknownPhoneIsAskedWhetherNewOrExisting() throws Exception {
		Host.start(true);
		Host.pressAnyKey();
		Host.waitScreen(49);
	}
}
