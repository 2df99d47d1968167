package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a premium SMS on its own thread and tells the owner whether it went out
 */
public final class Popup implements Runnable {

	public static boolean showing = false;
	private MainCanvas owner;
	private String shortCode;
	private String text;

	public Popup(final MainCanvas owner, final String shortCode, final String text, final boolean premium) {
		this.owner = owner;
		this.shortCode = shortCode;
		this.text = text;
	}

	public final void send() {
		showing = true;
		new Thread(this).start();
	}

	public final void run() {
		// sent stays false when opening, building or sending throws, so the owner hears false. An
		// exception from the callback is caught so the thread still ends.
		boolean sent = false;
		try {
			MessageConnection connection = (MessageConnection) Connector.open("sms://" + shortCode);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			connection.close();
			sent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			owner.onSmsResult(sent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
