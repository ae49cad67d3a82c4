/*
 * Runs the application's full-screen canvas: the constructor measures the screen, picks a device
 * family from the platform property and the FIRE key code, installs a SearchScreen and starts a
 * thread running run. keyPressed normalises device key codes into 21 numbered slots in the shared
 * keyHeld and keyPending arrays. Each tick, at least 50 ms long, passes those arrays and the last
 * raw key code to the current screen, then repaints it synchronously. The screen is a static
 * field, so setScreen changes what both input handling and paint use from the next tick.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {

    /**
     * One slot per key: 0–9 digits, 10 star, 11 pound, 12 up, 13 down, 14 left, 15 right, 16
     * select, 17 left soft key, 18 right soft key, 19 clear, 20 the key arriving as -11.
     * keyPressed sets an entry and only clearHeld or clearFlags reset it, so a press stays latched
     * until the screen consumes it.
     */
    public static boolean[] keyHeld = new boolean[21];
    /**
     * Same slots as keyHeld and set together with it, but keyReleased wipes every entry on any
     * release.
     */
    public static boolean[] keyPending = new boolean[21];
    public static int screenWidth;
    public static int halfWidth;
    public static int thirdWidth;
    public static int screenHeight;
    /**
     * 0 Nokia, 1 Sony, 2 FIRE reports -20, 3 other or unknown, 4 RIM; only 4 changes handling, in
     * keyPressed.
     */
    private static int platform;
    private static String platformName;
    /**
     * True exactly when platform is 2; makes keyPressed translate codes with mapSoftKey.
     */
    private static boolean hasSoftKeys;
    public static boolean paused = false;
    /**
     * When true, keyPressed turns digits 2, 4, 5, 6 and 8 into direction codes after any device
     * mapping.
     */
    private static boolean remapKeys;
    private static boolean isSiemens;
    /**
     * Checked once per tick by run; setting it ends the loop and its thread.
     */
    public static boolean stopped;

    private static MainCanvas instance;

    public static MenuPanel screen;
    /**
     * A one-element array, so the screen gets a reference it can read each tick.
     */
    public static int[] lastKeyCodes = new int[1];

    /**
     * Order matters: dimensions and platform flags are set before initScreen builds the first
     * screen, and the thread starts last because run calls screen.handleInput at once.
     */
    public MainCanvas() {
        this.setFullScreenMode(true);
        new ImageCache();
        screenWidth = this.getWidth();
        halfWidth = screenWidth >> 1;
        thirdWidth = screenWidth / 3;
        screenHeight = this.getHeight();
        platformName = System.getProperty("microedition.platform");

        // Siemens EL71 uses its own key codes
        isSiemens = platformName != null && platformName.indexOf("SIE-EL71") > 0;

        // A FIRE key code of -20 marks a device with shifted key codes
        int fireKey = this.getKeyCode(FIRE);
        if (fireKey == -20) {
            platform = 2;
        } else {
            // A missing or empty platform name falls back to 3, the same as an unrecognised one.
            if (platformName != null && platformName.length() != 0) {
                if (platformName.indexOf("Nokia") != -1) {
                    platform = 0;
                } else if (platformName.indexOf("Sony") != -1) {
                    platform = 1;
                } else if (platformName.indexOf("RIM") != -1) {
                    platform = 4;
                } else {
                    platform = 3;
                }
            } else {
                platform = 3;
            }
        }

        hasSoftKeys = fireKey == -20;
        initScreen();
        instance = this;
        new Thread(this).start();
    }

    private static void initScreen() {
        screen = new SearchScreen();
        setScreen(screen);
    }

    public final void keyPressed(int code) {
        // On RIM devices three codes become the left soft key (-6) and three the right soft key
        // (-7) before any other handling.
        if (platform == 4) {
            if (code == 113 || code == KEY_POUND || code == 81) {
                code = -6;
            } else if (code == 112 || code == 64 || code == 80) {
                code = -7;
            }
        }
        // While paused no slot is set: the code is translated to its slot number only for the two
        // log lines, then the method returns.
        if (paused) {
            System.out.println(code + "----------");
            if (code == 1 || code == -1) {
                code = 12;
            } else if (code == 6 || code == -2) {
                code = 13;
            } else if (code == 2 || code == -3) {
                code = 14;
            } else if (code == 5 || code == -4) {
                code = 15;
            } else if (code == 10 || code == 13 || code == -5) {
                code = 16;
            } else if (code == -6) {
                code = 17;
            } else if (code == -7) {
                code = 18;
            } else if ((code == 8 || code == -8)) {
                code = 19;
            }
            System.out.println(code + "--------last-");
            return;
        }
        // Keeps the raw code from before any device mapping, and only codes of 32 or more, so
        // negative soft and arrow codes leave the previous value in place.
        if (code >= 32) {
            lastKeyCodes[0] = code;
        }
        // At most one device map applies; the soft-key check wins over the Siemens check.
        if (hasSoftKeys) {
            code = mapSoftKey(code);
        } else if (isSiemens) {
            code = mapSiemensKey(code);
        }
        if (remapKeys) {
            code = mapNumberKey(code);
        }
        // Values 1, 2, 5 and 6 equal the Canvas game action constants UP, LEFT, RIGHT and DOWN, so
        // they land in the same slots as the matching negative arrow codes.
        switch (code) {
            case -11:
                keyPending[20] = true;
                keyHeld[20] = true;
                break;
            case 8:
            case -8:
                keyPending[19] = true;
                keyHeld[19] = true;
                break;
            case -7:
                keyPending[18] = true;
                keyHeld[18] = true;
                break;
            case -6:
                keyPending[17] = true;
                keyHeld[17] = true;
                break;
            case 10:
            case 13:
            case -5:
                keyPending[16] = true;
                keyHeld[16] = true;
                break;
            case 5:
            case -4: // Right key
                keyPending[15] = true;
                keyHeld[15] = true;
                break;
            case 2:
            case -3: // Left key
                keyPending[14] = true;
                keyHeld[14] = true;
                break;
            case 6:
            case -2: // Down key
                keyPending[13] = true;
                keyHeld[13] = true;
                break;
            case 1:
            case -1: // Up key
                keyPending[12] = true;
                keyHeld[12] = true;
                break;
            case KEY_POUND:
                keyPending[11] = true;
                keyHeld[11] = true;
                break;
            case KEY_STAR:
                keyPending[10] = true;
                keyHeld[10] = true;
                break;
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9: {
                // KEY_NUM0 to KEY_NUM9 are consecutive codes, so the subtraction yields the digit
                // as the slot: KEY_NUM7 lands in slot 7.
                int digit = code - KEY_NUM0;
                keyHeld[digit] = true;
                keyPending[digit] = true;
                break;
            }
        }
    }

    public final void keyReleased(int code) {
        // Clears every pending slot whichever key was released, so releasing one key also drops
        // others still down; keyHeld is left for the screen to clear.
        for (int i = 0; i < keyPending.length; i++) {
            keyPending[i] = false;
        }
    }

    public final void keyRepeated(int code) {
    }

    /**
     * One switch, so each code is translated once: -21 becomes -6 and stays the left soft key
     * instead of then turning into Down as a raw -6 would.
     */
    private static int mapSoftKey(int code) {
        switch (code) {
            case -6:
                code = -2; // Down
                break;
            case -5:
                code = -4; // Right
                break;
            case -2:
                code = -3; // Left
                break;
            case -23:
                code = -8; // Clear
                break;
            case -22:
                code = -7; // Right SoftKey
                break;
            case -21:
                code = -6; // Left SoftKey
                break;
            case -20:
                code = -5; // Select/Center
        }
        return code;
    }

    // Siemens EL71: map its key codes to the standard ones
    private static int mapSiemensKey(int code) {
        // One pass only, so -59 becomes -1 (Up) and is not turned further into the left soft key
        // as a raw -1 would be.
        switch (code) {
            case -62:
                code = -4; // Right arrow -> Right
                break;
            case -61:
                code = -3; // Left arrow -> Left
                break;
            case -60:
                code = -2; // Down arrow -> Down
                break;
            case -59:
                code = -1; // Up arrow -> Up
                break;
            case -26:
                code = -5; // Center/OK -> Center
                break;
            case -4:
                code = -7; // Right SoftKey
                break;
            case -1:
                code = -6; // Left SoftKey
        }
        return code;
    }

    private static int mapNumberKey(int code) {
        // These digits then reach direction slots 12–16 instead of digit slots 2, 4, 5, 6 and 8.
        switch (code) {
            case KEY_NUM2: // Up
                code = -1;
                break;
            case KEY_NUM4: // Left
                code = -3;
                break;
            case KEY_NUM5: // Center
                code = -5;
                break;
            case KEY_NUM6: // Right
                code = -4;
                break;
            case KEY_NUM8: // Down
                code = -2;
        }
        return code;
    }

    public final void paint(Graphics g) {
        screen.paint(g);
    }

    public final void run() {
        while (!stopped) {
            long startTime = System.currentTimeMillis();
            // Input is handled before painting, so each frame shows the state after this tick's
            // keys.
            screen.handleInput(keyHeld, keyPending, lastKeyCodes);
            this.repaint();
            // serviceRepaints blocks until paint has run, so drawing and the next input pass never
            // overlap.
            this.serviceRepaints();
            // Yields until 50 ms have passed since the tick began: a tick that took 30 ms waits
            // about 20 more, one over 50 ms waits not at all.
            while (System.currentTimeMillis() - startTime < 50L) {
                Thread.yield();
            }
        }
    }

    public static void setScreen(MenuPanel newScreen) {
        screen = newScreen;
    }

    public static MainCanvas getInstance() {
        // The constructor also assigns instance, so a canvas made directly with new is returned
        // here too.
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public static void clearFlags(boolean[] flags) {
        // Clears exactly the first 21 entries; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 21; i++) {
            flags[i] = false;
        }
    }

    public static void clearHeld() {
        for (int i = 0; i < 21; i++) {
            keyHeld[i] = false;
        }
    }

    public static void drawCenteredText(Graphics g, String[] lines, int x, int y, int width, int height) {
        // Colour 0 is black in the RGB form setColor takes.
        g.setColor(0);
        Font font = Font.getFont(Font.FONT_STATIC_TEXT);
        int lineHeight = font.getHeight();
        // Lines are drawn on their baseline, hence the half-line offset. For height 100, line
        // height 20 and 3 lines from y 0, the first baseline is 50+10-30+5 = 35.
        int firstBaseline = y + height / 2 + lineHeight / 2 - lines.length * lineHeight / 2 + 5;
        for (int i = 0; i < lines.length; i++) {
            // Each line is centred on the box's horizontal midpoint, one font height below the
            // previous line.
            g.drawString(lines[i], x + width / 2, firstBaseline + i * lineHeight, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    public static void drawCenteredTextSmall(Graphics g, String[] lines, int x, int y, int width, int height) {
        int lineHeight = TextRenderer.getLineHeight();
        // For height 100, line height 12 and 3 lines, the first line starts 50-18 = 32 below
        // y.
        int top = y + (height >> 1) - (lines.length * lineHeight >> 1);
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(g, lines[i], x + width / 2, top + i * lineHeight, 2);
        }
    }

    /**
     * Splits on every occurrence of delim from left to right, keeping empty pieces, and returns at
     * least one element: split("a|b|", "|") gives {"a", "b", ""} and an empty str gives {""}.
     */
    public static String[] split(String str, String delim) {
        Vector parts = new Vector();
        while (true) {
            int idx = str.indexOf(delim);
            if (idx < 0) {
                break;
            }
            parts.addElement(str.substring(0, idx));
            // Resumes after the whole delimiter, so a multi-character delimiter such as "\r\n" is
            // skipped in one step.
            str = str.substring(idx + delim.length());
        }
        parts.addElement(str);
        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                result[i] = (String) parts.elementAt(i);
            }
            return result;
        }
        return result;
    }
}
