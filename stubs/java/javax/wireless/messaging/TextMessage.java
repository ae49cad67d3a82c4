/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members
 * this application calls. The SMS network behind it is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String text);
}
