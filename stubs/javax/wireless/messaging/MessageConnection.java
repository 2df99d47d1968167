// Stand-in for the Wireless Messaging API (JSR 120) MessageConnection: only the members the
// client's premium-SMS sender (unnamed.Popup) calls. MicroEmulator opens it through org.microemu.cldc.sms.Connection.
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection extends javax.microedition.io.Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
