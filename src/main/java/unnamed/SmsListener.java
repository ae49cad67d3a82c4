/*
 * Receives SMS notifications on a registered MessageConnection and starts a separate SmsReceiver
 * thread to read each one, passing the text to the shared SmsNotifier. send starts an SmsSender
 * thread instead. register creates one instance lazily and reuses it.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class SmsListener implements MessageListener {

    private SmsNotifier handler;
    private static SmsListener instance;
    private static SmsSender sender;
    private static SmsReceiver receiver;
    private static MessageConnection connection;

    private static SmsListener getInstance() {
        if (instance == null) {
            instance = new SmsListener();
        }
        return instance;
    }

    public static void register(MessageConnection c) {
        getInstance().setConnection(c);
    }

    /**
     * If setMessageListener throws IOException, the trace is printed and no listener is set.
     */
    private void setConnection(MessageConnection c) {
        connection = c;
        try {
            connection.setMessageListener(this);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public SmsListener() {
        handler = SmsNotifier.getInstance();
    }

    /**
     * A new reader thread per notification keeps the blocking receive off the notifying thread.
     */
    public final void notifyIncomingMessage(MessageConnection conn) {
        System.out.println("There r a message comming.....................................!");
        receiver = new SmsReceiver(handler, conn);
        receiver.start();
    }

    public static void send(String dat, String addr, Action callback) {
        startSending(dat, addr, callback);
}

    private static void startSending(String dat, String addr, Action callback) {
        sender = new SmsSender(dat, addr, callback);
        sender.start();
    }
}
