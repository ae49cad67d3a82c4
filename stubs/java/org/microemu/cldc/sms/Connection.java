/*
 * Stand-in for the SMS network behind the WMA stand-in (javax.wireless.messaging), which no
 * registry serves. MicroEmulator's Connector opens "sms://" URLs through this class.
 * - sms://<number> is a client: send prints one line with the address and the text.
 * - sms://:<port> is a server: each UDP datagram that reaches that port on loopback is one
 *   incoming message (a TextMessage when its bytes are UTF-8 text, else a BinaryMessage); the
 *   listener is told of each one, and receive blocks until the next.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private static final String PREFIX = "sms://";

    private String url;
    private DatagramSocket socket;
    private final Vector inbox = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        url = name;
        String target = name.substring(PREFIX.length());
        if (target.startsWith(":")) {
            int port = Integer.parseInt(target.substring(1));
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            Thread reader = new Thread(this::listen, "sms-port-" + port);
            reader.setDaemon(true);
            reader.start();
        }
        return this;
    }

    private void listen() {
        byte[] buffer = new byte[65535];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                String from = PREFIX + packet.getAddress().getHostAddress() + ":" + packet.getPort();
                Message message;
                try {
                    String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
                    message = new Text(from, text);
                } catch (CharacterCodingException notText) {
                    message = new Binary(from, data);
                }
                MessageListener told;
                synchronized (inbox) {
                    inbox.addElement(message);
                    inbox.notifyAll();
                    told = listener;
                }
                if (told != null) {
                    told.notifyIncomingMessage(this);
                }
            }
        } catch (IOException closed) {
            // the socket was closed: no more messages arrive
        }
    }

    /**
     * This stub makes only text messages. In the Wireless Messaging API the binary type also gives
     * a message, and only an unknown type throws IllegalArgumentException.
     */
    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages are sent: " + type);
        }
        return new Text(url, "");
    }

    /**
     * This stub prints even after close, whereas the Wireless Messaging API's send throws
     * IOException on a closed connection.
     */
    public void send(Message msg) throws IOException {
        String to = msg.getAddress() != null ? msg.getAddress() : url;
        System.out.println("[SMS network] to " + to + ": " + ((TextMessage) msg).getPayloadText());
    }

    public Message receive() throws IOException {
        synchronized (inbox) {
            while (inbox.isEmpty()) {
                if (socket == null || socket.isClosed()) {
                    throw new IOException("no messages arrive on " + url);
                }
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            Message next = (Message) inbox.firstElement();
            inbox.removeElementAt(0);
            return next;
        }
    }

    /**
     * This stub takes a listener on any connection, even a client or a closed one, whereas the
     * Wireless Messaging API throws IOException for both.
     */
    public void setMessageListener(MessageListener l) throws IOException {
        synchronized (inbox) {
            listener = l;
        }
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        synchronized (inbox) {
            inbox.notifyAll();
        }
    }

    /**
     * What every message holds: the address it came from or goes to.
     */
    private abstract static class Addressed implements Message {
        private String address;

        Addressed(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    private static class Text extends Addressed implements TextMessage {
        private String text;

        Text(String address, String text) {
            super(address);
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }

    private static class Binary extends Addressed implements BinaryMessage {
        private final byte[] data;

        Binary(String address, byte[] data) {
            super(address);
            this.data = data;
        }

        public byte[] getPayloadData() {
            return data;
        }
    }
}
