/*
 * Runs the MIDlet lifecycle around the shared MainCanvas. startApp clears its paused flag, shows
 * it and opens the SMS server connection on SMS_PORT for SmsListener. pauseApp sets paused, and
 * destroyApp sets stopped and closes that connection. The constructor stores the object
 * statically, and callers reach fetcher through getInstance.
 */
package gui;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

import unnamed.MainCanvas;
import unnamed.RingtoneFetcher;
import unnamed.SmsListener;

/**
 * The start: shows the canvas, keeps the ringtone fetcher and listens for SMS on its own port.
 */
public class MainMidlet extends MIDlet {

    /**
     * The port this MIDlet's incoming SMS arrive on.
     */
    public static final int SMS_PORT = 16300;

    private static MainMidlet instance;

    public RingtoneFetcher fetcher = new RingtoneFetcher();

    private MessageConnection smsConnection;

    public MainMidlet() {
        instance = this;
    }

    public static MainMidlet getInstance() {
        return instance;
    }

    protected void startApp() {
        MainCanvas.paused = false;
        Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
        // The connection is opened only while the field is null, so a resume after pauseApp keeps
        // the same port. An open that fails leaves the field null, and the next startApp tries
        // again.
        if (smsConnection == null) {
            try {
                smsConnection = (MessageConnection) Connector.open("sms://:" + SMS_PORT);
                SmsListener.register(smsConnection);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void pauseApp() {
        MainCanvas.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
        MainCanvas.stopped = true;
        if (smsConnection != null) {
            try {
                smsConnection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
