/*
 * Implements a single-line keypad text field. Digit keys go through multiTap, which cycles through
 * a key's letters while the same key repeats within the tap timeout, and the # key cycles the four
 * case modes. Once any code from 65 to 122 arrives, codes from 32 up are inserted directly as
 * characters. Input type 1 takes digits as typed, and type 2 shows asterisks. Each edit refreshes
 * the masked copy and the horizontal scroll, and update must run once per frame to expire the tap
 * and blink timers.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextField extends Component {

    /**
     * Ticks, counted by update, that a multi-tap cycle stays open; timeoutIndex picks the entry.
     */
    private static final int[] tapTimeouts = {12, 12, 12, 12, 12, 12, 12};
    public static final String[] modeLabels = {"abc", "Abc", "ABC", "123"};
    /**
     * Indexed by key code minus KEY_NUM0; each string ends with the key's own digit, which mode 3
     * always picks.
     */
    private static String[] keyChars = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    private String text = "";
    private String maskedText = "";
    private String displayText = "";
    public int cursor = 0;
    private int tick = 0;
    private int maxLength = 255;
    private int scrollX = 0;
    /**
     * lastKey is -1983 after a tap timeout and -1984 after a non-digit key; neither equals a key
     * code, so the next digit starts a new character.
     */
    private int lastKey = -1983;
    private int tapTimer = 0;
    private int tapIndex = 0;
    private int blinkTimer = 10;
    public int inputType = 0;
    /**
     * Key code that cycles the mode; keyPressed maps KEY_POUND to it.
     */
    public static int modeKey = 11;
    public int mode = 0;
    /**
     * Static and only ever set true, so after one such code every text field inserts raw codes.
     */
    public static boolean alphaMode;

    private void initComponents() {
        height = 20;
        // The right soft key removes the character before the cursor.
        rightCommand = new SoftKey("Xóa", new Action() {

            public void perform() {
                deleteChar();
            }
        });
    }

    public TextField() {
        text = "";
        initComponents();
    }

    public TextField(String text, int maxLength, int inputType) {
        this.text = text;
        this.maxLength = maxLength;
        this.inputType = inputType;
        // Masking runs first because updateDisplay copies maskedText for input type 2; the cursor
        // then moves to the end of the given text.
        updateMasked();
        initComponents();
        updateDisplay();
        cursor = text.length();
    }
    public int timeoutIndex = 0;

    /**
     * Removes the character before the cursor; nothing happens at position 0.
     */
    public final void deleteChar() {
        if (cursor > 0 && text.length() > 0) {
            text = text.substring(0, cursor - 1) + text.substring(cursor, text.length());
            cursor--;
            updateDisplay();
            updateMasked();
        }
    }

    /**
     * scrollX is the text's horizontal offset and is kept at or below 0. A scrolled text whose end
     * leaves a gap is pulled right, a cursor past the left edge is put 40 pixels in, and a cursor
     * that reaches the mode label is put 6 pixels short of it. Example: width 100, an 18-pixel
     * label, 95 pixels before the cursor and scrollX 0 give 95 >= 80, so scrollX = 98 - 18 - 95 -
     * 6 = -21.
     */
    private void updateDisplay() {
        this.displayText = inputType == 2 ? this.maskedText : this.text;
        if (this.scrollX < 0 && TextRenderer.textWidth(this.displayText) + this.scrollX < (this.width - 3) - 3) {
            this.scrollX = this.width - TextRenderer.textWidth(this.displayText);
        }
        if (((this.scrollX + TextRenderer.textWidth(this.displayText.substring(0, this.cursor))) <= 0)) {
            this.scrollX = -TextRenderer.textWidth(this.displayText.substring(0, this.cursor));
            this.scrollX += 40;

        } else if ((this.scrollX + TextRenderer.textWidth(this.displayText.substring(0, this.cursor))) >= (this.width - TextRenderer.textWidth(modeLabels[this.mode]) - 2)) {
            this.scrollX = ((this.width - 2) - TextRenderer.textWidth(modeLabels[this.mode])) - TextRenderer.textWidth(this.displayText.substring(0, this.cursor));
            this.scrollX -= 6;


        }
        if (this.scrollX > 0) {
            this.scrollX = 0;

        }


    }

    /**
     * Ignored once text holds maxLength characters.
     */
    public final void insertChar(int c) {
        if (text.length() < maxLength) {
            String val = text.substring(0, cursor) + (char) c;
            if (cursor < text.length()) {
                val = val + text.substring(cursor, text.length());
            }
            text = val;
            cursor++;
            updateMasked();
            updateDisplay();
        }
    }

    public final void multiTap(int keyCode) {
        // The same key again replaces the character before the cursor with the next one on that
        // key, wrapping around, without moving the cursor; key 2 in mode 0 gives a, b, c, 2, then
        // a again.
        if (keyCode == lastKey) {
            this.tapIndex = (this.tapIndex + 1) % keyChars[keyCode - Canvas.KEY_NUM0].length();
            char selectedChar = keyChars[keyCode - Canvas.KEY_NUM0].charAt(this.tapIndex);
            // Modes 1 and 2 give uppercase, mode 3 the key's digit, and mode 0 lowercase.
            char selectedSignificantChar = mode == 0 ? Character.toLowerCase(selectedChar) : mode == 1 ? Character.toUpperCase(selectedChar) : mode == 2 ? Character.toUpperCase(selectedChar) : keyChars[keyCode - Canvas.KEY_NUM0].charAt(keyChars[keyCode - Canvas.KEY_NUM0].length() - 1);
            String val =
                    this.text.substring(0, this.cursor - 1) + selectedSignificantChar;
            if (this.cursor < this.text.length()) {
                val =
                        val + this.text.substring(this.cursor, this.text.length());
            }
            this.text = val;
            // Each tap restarts the timeout, so the cycle stays open while taps keep coming.
            this.tapTimer = tapTimeouts[this.timeoutIndex];
            updateMasked();

        } else if (this.text.length() < this.maxLength) {
            // Mode 1 drops to 0 before the case is chosen, unless lastKey is -1984.
            if (this.mode == 1 && this.lastKey != -1984) {
                this.mode = 0;
            }
            this.tapIndex = 0;
            char selectedChar = keyChars[keyCode - Canvas.KEY_NUM0].charAt(this.tapIndex);
            char selectedSignificantChar = mode == 0 ? Character.toLowerCase(selectedChar) : mode == 1 ? Character.toUpperCase(selectedChar) : mode == 2 ? Character.toUpperCase(selectedChar) : keyChars[keyCode - Canvas.KEY_NUM0].charAt(keyChars[keyCode - Canvas.KEY_NUM0].length() - 1);
            String val = this.text.substring(0, this.cursor) + selectedSignificantChar;
            if (this.cursor < this.text.length()) {
                val = val + this.text.substring(this.cursor, this.text.length());
            }
            this.text = val;
            this.tapTimer = tapTimeouts[this.timeoutIndex];
            this.cursor++;
            updateMasked();
            updateDisplay();

        }
        this.lastKey = keyCode;
    }

    public final boolean keyPressed(int keyCode) {
        if(keyCode >= 65 && keyCode <= 122) {
        alphaMode =true;
       }
      if(alphaMode) {
        // A second consecutive 45 code, with tapTimer under the timeout, turns the character just
        // inserted into '_'.
        if (keyCode == 45) {

            if (keyCode == lastKey && tapTimer < tapTimeouts[timeoutIndex]) {
                this.text = this.text.substring(0, this.cursor - 1) + '_' + this.text.substring(this.cursor);
                this.displayText = this.text;
                updateMasked();
                updateDisplay();
                lastKey = -1984;
                return false;
            }
            lastKey = 45;

        }
         // In alpha mode every code from 32 up, digits and # included, is inserted as typed and
         // the key is consumed.
         if (keyCode >= 32) {
            insertChar(keyCode);
             return false;
         }
      }

        // # arrives as its raw code 35 and is the mode key, slot 11.
        if (keyCode == Canvas.KEY_POUND) {
            keyCode = modeKey;
        }
        if (keyCode == modeKey) {
            mode++;
            if (mode > 3) {
                mode = 0;
            }
            tapTimer = 1;
            lastKey = keyCode;
            return false;
        }

        // digit keys, handled according to inputType; * (42) ends the tap cycle like any other key
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // Types 0 and 2 use multi-tap; type 1 inserts the digit character itself and opens a
            // one-tick tap window.
            if (inputType == 0 || inputType == 2) {
                multiTap(keyCode);
            } else if (inputType == 1) {
                insertChar(keyCode);
                tapTimer = 1;
            }
        } else {

            // Any non-digit key closes the current tap cycle.
            tapIndex = 0;
            lastKey = -1984;
            // 14 moves the cursor left, 15 moves it right and 19 deletes. A move also keeps the
            // cursor solid for 10 ticks, and a move at either end falls through and returns true.
            if (keyCode == 14) {
                        if (cursor > 0) {
                            cursor--;
                            updateDisplay();
                            blinkTimer = 10;
                            return false;
                        }
            } else if (keyCode == 15) {
                        if (cursor < text.length()) {
                            cursor++;
                            updateDisplay();
                            blinkTimer = 10;
                            return false;
                        }
            } else if (keyCode == 19) {
                    deleteChar();
                    return false;
                    } else {
                    lastKey = keyCode;
                }
            }
        // Digit keys and keys not consumed above return true.
        return true;
    }

    public final void draw(Graphics g) {

        this.displayText = this.inputType == 2 ? this.maskedText : this.text;
        g.setColor(16777215);
        g.fillRect(this.x, this.y, this.width, this.height);
        // The mode label is shown only while the field has focus.
        if (isFocused()) {
            g.setColor(1916144);
            TextRenderer.drawText(g, modeLabels[this.mode], (this.x + this.width) - 10, this.y + 2, 2);
        }
        g.setColor(isFocused() ? 16516614 : 1916144);
        g.drawRect(this.x, this.y, this.width, this.height);
        // The clip stops the text before the mode label's area.
        g.setClip(this.x, this.y, (this.width - TextRenderer.textWidth(modeLabels[this.mode])) - 3, this.height);
        g.setColor(0);
        if (this.displayText == null) {
            this.displayText = "";
        }
        TextRenderer.drawText(g, this.displayText, 3 + this.scrollX + this.x, this.y + ((this.height - TextRenderer.getLineHeight()) / 2), 0);
        // The cursor stays solid while typing or just after a move; otherwise it shows for 3 ticks
        // and hides for 3.
        if (isFocused() && (this.tapTimer > 0 || this.blinkTimer > 0 || (this.tick / 3) % 2 == 0)) {
            g.setColor(255);
            // A bar 1 pixel wide and 16 tall, just left of the end of the text before the cursor.
            g.fillRect(((3 + this.scrollX) + this.x) + TextRenderer.textWidth(this.displayText.substring(0, this.cursor)) - 1, this.y + ((this.height - 16) / 2), 1, 16);
        }

        // The clip is set back to the parent's scrolled screen area, so parent must be set before
        // draw.
        g.setClip(parent.scrollX, parent.scrollY, MainCanvas.screenWidth, MainCanvas.screenHeight + 4);

    }

    /**
     * Only for input type 2: one asterisk per character, but while the tap timer runs the
     * character before the cursor stays visible, so "ab" with cursor 2 shows "*b" until the timer
     * ends.
     */
    private void updateMasked() {
        if (inputType == 2) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText = maskedText + "*";
            }
            if (tapTimer > 0 && cursor > 0) {
                maskedText = maskedText.substring(0, cursor - 1) + text.charAt(cursor - 1) + maskedText.substring(cursor, maskedText.length());
            }
        }
    }

    /**
     * When tapTimer reaches 0, the cycle closes and the mask is rebuilt to hide the last
     * character.
     */
    public final void update() {
        tick++;
        if (tapTimer > 0) {
            tapTimer--;
            if (tapTimer == 0) {
                tapIndex = 0;
                lastKey = -1983;
                updateMasked();
            }
        }
        if (blinkTimer > 0) {
            blinkTimer--;
        }
    }

    public final void clear() {
        text = "";
        cursor = 0;
    }

    public final String getText() {
        return text;
    }

    public final void drawFocus(Graphics g) {
    }

    /**
     * Reports 15 for layout, such as Menu.contentHeight, while drawing uses the height field,
     * which starts at 20.
     */
    public final int getHeight() {
        return 15;
    }
}
