// Stand-in for a phone's SMS text message object (javax.wireless.messaging.TextMessage) used by the sms Connection.
package org.microemu.cldc.sms;

import javax.wireless.messaging.TextMessage;

public class SmsTextMessage implements TextMessage {

    private String address;
    private String text;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayloadText() {
        return text;
    }

    public void setPayloadText(String data) {
        this.text = data;
    }
}
