// Stand-in for a phone's SMS transport under MicroEmulator: Connector.open("sms://<number>") lands here
// (MicroEmulator opens scheme "x" through org.microemu.cldc.x.Connection); send() hands the message to the
// stand-in server by POST /sms (server from the system property casino.server, default http://127.0.0.1:18080).
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * A JSR 120 connection sends over the phone's SMS network, but here send() posts shortCode and
 * text as an HTTP form. It throws IOException on any status but 200.
 */
public class Connection implements MessageConnection, ConnectionImplementation {

    public static final String SERVER_PROPERTY = "casino.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080";

    private String url;
    private boolean closed;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (!name.startsWith("sms://") || number(name).length() == 0) {
            throw new IllegalArgumentException("Not a client SMS address: " + name);
        }
        Connection connection = new Connection();
        connection.url = name;
        return connection;
    }

    public Message newMessage(String type) {
        // JSR 120 also allows binary messages, but this stub accepts text only.
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Only text messages are supported: " + type);
        }
        SmsTextMessage message = new SmsTextMessage();
        message.setAddress(url);
        return message;
    }

    public void send(Message msg) throws IOException {
        if (closed) {
            throw new IOException("Connection closed");
        }
        if (!(msg instanceof TextMessage)) {
            throw new IllegalArgumentException("Only text messages are supported");
        }
        String address = msg.getAddress() != null ? msg.getAddress() : url;
        String text = ((TextMessage) msg).getPayloadText();
        byte[] body = ("shortCode=" + URLEncoder.encode(number(address), "UTF-8")
                + "&text=" + URLEncoder.encode(text == null ? "" : text, "UTF-8")).getBytes("UTF-8");
        URL target = new URL(new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)), "/sms");
        HttpURLConnection http = (HttpURLConnection) target.openConnection();
        try {
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = http.getOutputStream();
            out.write(body);
            out.close();
            int code = http.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("SMS refused by " + target + ": HTTP " + code);
            }
        } finally {
            http.disconnect();
        }
    }

    public void close() throws IOException {
        closed = true;
    }

    /** "sms://80000" or "sms://+447700900123:5000" -> the number alone. */
    private static String number(String address) {
        String rest = address.startsWith("sms://") ? address.substring(6) : address;
        int colon = rest.indexOf(':');
        return colon < 0 ? rest : rest.substring(0, colon);
    }
}
