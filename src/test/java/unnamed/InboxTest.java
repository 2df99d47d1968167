/*
 * Drives a message through the inbox of a started main menu. The menu label carries the unread
 * count as "(1)", and opening the list shows the message with the new-message icon. Reading it and
 * going back swaps in the read icon and sets status 1 on the player record. Deleting it from the
 * message empties the inbox, which then shows text 175. icon() reads the icon of item 0 of the
 * current inner screen by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InboxTest {

	private static Object icon() throws Exception {
		return Host.get(Host.call(Host.get(Host.screen(), "currentScreen"), "getItem", 0), "icon");
	}

	@Test
	public void readsMarksAndDeletesTheMessageWithTheUnreadCountInTheMenu() throws Exception {
		Host.startOnMainMenu();
		assertTrue(Lobby.shown(), Lobby.shown().contains(Host.text(170) + " (1)"));
		Host.choose(2);
		Host.waitScreen(44);
		assertEquals("Welcome", Lobby.shown());
		assertSame(Host.get("unnamed.ImageRegistry", "newMessageImage"), icon());
		Host.key(-5);
		Host.waitScreen(45);
		assertTrue(Lobby.shown(), Lobby.shown().contains("CasinoCenter"));
		assertTrue(Lobby.shown(), Lobby.shown().endsWith("add a bonus."));
		// Back marks it read
		Host.key(-6);
		Host.waitScreen(44);
		assertSame(Host.get("unnamed.ImageRegistry", "readMessageImage"), icon());
		// Marking the message read reaches the session counter asynchronously, so this polls up to
		// 100 times at 50 ms, about five seconds, before the status is checked.
		for (int i = 0; i < 100 && !Host.get("unnamed.Session", "newMessages").equals(0); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, Host.player().inbox.get(0).status);
		Host.key(-7);
		Host.waitScreen(4);
		assertTrue(Lobby.shown(), Lobby.shown().contains(Host.text(170) + " " + Host.text(256)));
		// Delete from the message: the emptied inbox says so
		Host.choose(2);
		Host.waitScreen(44);
		Host.key(-5);
		Host.waitScreen(45);
		Host.key(-7);
		Host.waitScreen(46);
		Host.key(-6);
		Host.waitScreen(44);
		assertEquals(0, Host.player().inbox.size());
		assertEquals(Host.text(175), Lobby.shown());
	}
}
