/*
 * sendMessage hands the text and the static recipient to SmsListener.send with an action whose
 * perform does nothing; onMessageReceived only logs the received body.
 */
package unnamed;

/**
 * Keeps one shared instance and sends SMS text to the shared recipient number.
 */
public final class SmsNotifier {
    private static SmsNotifier instance;
    /**
     * Read on every send, so changing it redirects the next message.
     */
    public static String recipient = "";

    public static SmsNotifier getInstance() {
        if (instance == null) {
            instance = new SmsNotifier();
        }
        return instance;
    }

    public final void onMessageReceived(String smsBody) {
        System.out.println("Nhan duoc tin nhan voi noi dung: " + smsBody);
    }

    public static void sendMessage(String smsSyntax) {
        SmsListener.send(smsSyntax, recipient, new Action() {
            @Override
            public final void perform() {
            }
        });
    }
}
