/*
 * Queues text records from any thread and posts them one at a time, oldest first, from a
 * background thread to the address read by init. send appends a record and wakes the sender. run
 * takes the head of the queue, has the record encrypt itself, posts it, and hands the owner either
 * the answer with the record's label or an empty answer with "RC_ERROR". The static flags are read
 * and written by both the sender and its callers. Records queued before init are kept and sent
 * once init starts the thread; shutdown ends the loop.
 */
package unnamed;

import game.GameMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the queued requests to the account server one after another on its own thread
 * and hands each answer to the request's owner
 */
public final class HttpConnectionService implements Runnable {

	/** True while a request that the screen waits for is out */
	public static boolean waiting = false;
	/**
	 * Set true after each answered post and false after each failed one.
	 */
	public static boolean loggedIn = false;
	/** While true the sender holds its queue */
	public static boolean paused = false;
	private static String serverUrl;
	/**
	 * Shared with the sender thread: every access holds its monitor, which also carries the wait
	 * and notify calls.
	 */
	private static Vector queue = new Vector();
	/**
	 * The loop checks this only on waking or after a request ends, so a post under way still
	 * completes and is delivered.
	 */
	private static boolean running;

	/** Reads the server address from the descriptor's Server-URL attribute and starts the sender */
	public static void init() {
		serverUrl = GameMIDlet.instance.getAppProperty("Server-URL");
		running = true;
		new Thread(new HttpConnectionService()).start();
	}

	public static void send(final TextRecord record, final boolean wait) {
		if (wait) {
			// Set before the record is queued, so a screen polling it sees busy from this call on;
			// the sender clears it after any request ends, answered or failed.
			waiting = true;
		}
		synchronized (queue) {
			queue.addElement(record);
			queue.notify();
		}
	}

	public static void shutdown() {
		running = false;
		// The notify wakes a sender blocked in an untimed wait so it sees running false.
		synchronized (queue) {
			queue.notify();
		}
	}

	public final void run() {
		while (running) {
			TextRecord record;
			synchronized (queue) {
				if (queue.isEmpty() || paused) {
					try {
						// No notify comes when paused is cleared, so a paused sender re-checks
						// every 200 ms; an empty queue waits until send or shutdown notifies.
						queue.wait(paused ? 200 : 0);
					} catch (InterruptedException e) {
					}
					continue;
				}
				record = (TextRecord) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			String answer;
			try {
				// Encryption and the post run outside the lock, so send can keep queuing while a
				// request is out.
				record.encryptIfNeeded();
				answer = post(record.text);
			} catch (Exception e) {
				loggedIn = false;
				waiting = false;
				deliver(record, "", "RC_ERROR");
				continue;
			}
			// Both flags change before the owner's apply runs, so the owner already sees the
			// sender idle.
			waiting = false;
			loggedIn = true;
			deliver(record, answer, record.label);
		}
	}

	private static void deliver(final TextRecord record, final String answer, final String label) {
		try {
			// Exceptions from the owner are printed and dropped, so one bad answer handler cannot
			// stop the sender loop.
			record.owner.apply(answer, label);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String post(final String body) throws IOException {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(serverUrl + "?sid=" + Session.guid);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "text/xml");
			byte[] data = body.getBytes("UTF-8");
			OutputStream out = connection.openOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200 becomes an IOException, which run turns into "RC_ERROR".
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			in = connection.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[512];
			int read;
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			return new String(buffer.toByteArray(), "UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
	}
}
