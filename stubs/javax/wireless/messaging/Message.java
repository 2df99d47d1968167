// Stand-in for the Wireless Messaging API (JSR 120) Message: the address a message goes to.
package javax.wireless.messaging;

/**
 * Lacks the getTimestamp() of the JSR 120 Message.
 */
public interface Message {

    String getAddress();

    void setAddress(String address);
}
