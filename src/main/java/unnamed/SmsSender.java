package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

    private String address;
    private String smsDat;
    private Action cAction;

    public SmsSender(String dat, String addr, Action callback) {
        smsDat = dat;
        address = addr;
        cAction = callback;
    }

    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        String to = "sms://" + address;
        System.out.println(">>>>>>>>: " + to);

        MessageConnection conn = null;

        try {
            conn = (MessageConnection) Connector.open(to);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(to);
           
            System.out.println("Data gui di: |" + smsDat + "|");
            System.out.println("Kich thuoc cua goi byte gui di la :" + smsDat.length());

            msg.setPayloadText(smsDat);
            conn.send(msg);

            // The callback runs only after send returns without throwing.
            if (cAction != null) {
                cAction.perform();
            }
           System.out.println("send thanh cong");
        } catch (Throwable t) {
            System.out.println("Send caught: ");
            t.printStackTrace();
            SmsNotifier.recipient = "";

        }
        // The connection is closed after success or failure; conn stays null if open failed.
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException ex) {
                System.out.println("Closing connection caught: ");
                ex.printStackTrace();
            }
        }
    }
}
