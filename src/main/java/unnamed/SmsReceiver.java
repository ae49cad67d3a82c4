/*
 * Runs one blocking receive on its own thread and passes the message payload, as a string, to the
 * SmsNotifier given at construction.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsReceiver implements Runnable {

    private SmsNotifier handler;
    private MessageConnection conn;
    private Message msg;
    private String address;
    private String data = "";

    public SmsReceiver(SmsNotifier h, MessageConnection c) {
        conn = c;
        handler = h;
        System.out.println("Bat dau nhan SMS");
    }

    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        System.out.println("start thread");
        System.out.println("Start run nhan SMS");
        receive();
    }

    private void receive() {
        
        System.out.println("nhan SMS");
        try {
            // Blocks until a message arrives; an IOException here is printed and the handler is
            // not called.
            msg = conn.receive();
           
            if (msg != null) {
                System.out.println("nhan SMS Not NULL");
                 address = msg.getAddress();
                byte[] out = null;
                if (msg instanceof TextMessage) {
                    data = ((TextMessage) msg).getPayloadText();

                     System.out.println("recieve form " + address + ":");
                    System.out.println(data);
                  
                    // With a null handler the message is read and dropped.
                    if (handler != null) {                
                        handler.onMessageReceived(data);
                    }
                } else {
                    // Any message that is not text is cast to BinaryMessage, and its bytes are
                    // decoded with the platform default encoding.
                    out = ((BinaryMessage) msg).getPayloadData();
                    data = new String(out);
                    if (handler != null) {
                        handler.onMessageReceived(data);
                       
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
