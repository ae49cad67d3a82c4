package unnamed;

import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import com.sun.net.httpserver.HttpServer;

import stubs.RingtoneServer;

/**
 * Starts gui.MainMidlet in MicroEmulator without a window, as the README's start does, and hands
 * it keys. Once the test takes over the frames, each key is followed by one frame of the MIDlet's
 * own loop body (handleInput, then paint), so that no key races the loop.
 */
public final class MidletHarness {

    public static final int SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, LSK = -6, RSK = -7;

    private MidletHarness() {
    }

    public static void start() throws InterruptedException {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice",
                "240", "320", "gui.MainMidlet"});
        // the running loop paints the splash screens, then the search screen takes over
        waitFor(() -> !MenuSplashScreen.splashActive && MainCanvas.screen == SearchScreen.instance);
    }

    /**
     * Starts the ringtone server stand-in on a free port, points the HTTP proxy settings at it,
     * then starts the MIDlet and takes over its frames. The server ends with the test class's JVM.
     */
    public static HttpServer startWithServer() throws Exception {
        HttpServer server = new RingtoneServer(
                Files.readAllLines(Paths.get("stubs/catalogue.txt"), StandardCharsets.UTF_8)).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        start();
        takeOverFrames();
        return server;
    }

    public static void takeOverFrames() throws InterruptedException {
        MainCanvas.stopped = true;
        Thread.sleep(200);
    }

    public static Image frame() {
        MainCanvas.screen.handleInput(MainCanvas.keyHeld, MainCanvas.keyPending, MainCanvas.lastKeyCodes);
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.getInstance().paint(image.getGraphics());
        return image;
    }

    public static void press(int... codes) {
        for (int code : codes) {
            MainCanvas.getInstance().keyPressed(code);
            MainCanvas.getInstance().keyReleased(code);
            frame();
        }
    }

    public static void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    /**
     * Types the query, presses "Tìm" and waits for the fetch to end.
     */
    public static void search(String query) throws InterruptedException {
        type(query);
        press(SELECT);
        gui.MainMidlet.getInstance().fetcher.worker.join(10000);
        frame();
    }

    public static SearchScreen screen() {
        return SearchScreen.instance;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
