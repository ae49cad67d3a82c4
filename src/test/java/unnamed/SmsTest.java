package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletHarness.DOWN;
import static unnamed.MidletHarness.LSK;
import static unnamed.MidletHarness.RSK;
import static unnamed.MidletHarness.SELECT;
import static unnamed.MidletHarness.press;
import static unnamed.MidletHarness.screen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import gui.MainMidlet;

public class SmsTest {

    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeClass
    public static void startMidlet() throws Exception {
        System.setOut(new PrintStream(output, true, "UTF-8"));
        MidletHarness.startWithServer();
    }

    private static int count(String line) {
        String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        int n = 0;
        for (int at = printed.indexOf(line); at >= 0; at = printed.indexOf(line, at + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void downloadSendsOneSmsAndBackSendsNone() throws Exception {
        MidletHarness.search("bui");
        press(SELECT);
        // Six downs from the opened Mua Bui header reach its sixth entry, Tải Nhạc Chuông.
        for (int i = 0; i < 6; i++) {
            press(DOWN);
        }
        press(SELECT);
        assertTrue(screen().dialogOpen);
        assertEquals("trở lại", screen().dialogRight.label);
        press(RSK);
        assertFalse(screen().dialogOpen);
        press(SELECT);
        assertEquals("Tải", screen().dialogLeft.label);
        press(LSK);
        assertFalse(screen().dialogOpen);
        String sent = "[SMS network] to sms://8755: NC 100202\n";
        MidletHarness.waitFor(() -> count(sent) == 1);
        // The pause gives a second send time to show up. The test then checks there is still one
        // such line and no other SMS line at all, so the earlier trở lại sent nothing.
        Thread.sleep(300);
        assertEquals(1, count(sent));
        assertEquals(1, count("[SMS network]"));
    }

    @Test
    public void incomingMessagesAreAllPrinted() throws Exception {
        // 0xC3 starts a two-byte UTF-8 sequence, but 0x28 is not a continuation byte, so the
        // connection delivers these bytes as a BinaryMessage. The expected line decodes them with
        // the default charset.
        byte[] binary = {(byte) 0xC3, 0x28, 0x41};
        byte[][] messages = {"Xin chào".getBytes(StandardCharsets.UTF_8),
            "Hẹn gặp lại".getBytes(StandardCharsets.UTF_8), binary};
        try (DatagramSocket socket = new DatagramSocket()) {
            for (byte[] message : messages) {
                socket.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(),
                        MainMidlet.SMS_PORT));
            }
        }
        String prefix = "Nhan duoc tin nhan voi noi dung: ";
        MidletHarness.waitFor(() -> count(prefix + "Xin chào\n") == 1 && count(prefix + "Hẹn gặp lại\n") == 1
                && count(prefix + new String(binary) + "\n") == 1);
    }
}
