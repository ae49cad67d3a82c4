/*
 * Tests TextField's multi-tap entry and MainCanvas's key mapping, with the test driving the
 * frames. Frames or update calls time out a pending tap, and # steps through the input modes. Raw
 * key codes land in keyHeld slots, which device flags set by reflection and the paused flag
 * change. alphaMode is static, so it is reset after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletHarness.LEFT;
import static unnamed.MidletHarness.RSK;
import static unnamed.MidletHarness.press;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextEntryTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        MidletHarness.start();
        MidletHarness.takeOverFrames();
    }

    @After
    public void leaveAlphaMode() {
        TextField.alphaMode = false;
    }

    private static void idle(int frames) {
        for (int i = 0; i < frames; i++) {
            MidletHarness.frame();
        }
    }

    @Test
    public void typingInTheSearchField() {
        TextField field = MidletHarness.screen().searchField;
        // Four taps of 2 cycle a, b, c, 2. Twelve idle frames end the tap, so 3 then starts a new
        // character, d.
        press('2', '2', '2', '2');
        idle(12);
        press('3');
        assertEquals("2d", field.getText());
        idle(12);
        // From abc, two presses of # give ABC, a third gives 123 and a fourth abc again. The *
        // between them changes neither mode nor text.
        press('#', '#', '2');
        assertEquals("ABC", TextField.modeLabels[field.mode]);
        idle(12);
        press('#', '2', '*');
        assertEquals("123", TextField.modeLabels[field.mode]);
        press('#');
        assertEquals("abc", TextField.modeLabels[field.mode]);
        assertEquals("2dA2", field.getText());
        // Two lefts put the cursor between d and A in 2dA2, and the right soft key deletes the d
        // before it. Then x goes in, and two dashes make _.
        press(LEFT, LEFT, RSK);
        assertEquals("2A2", field.getText());
        press('x', '-', '-');
        assertEquals("2x_A2", field.getText());
    }

    @Test
    public void multiTapCyclesTheKeyAndEndsAfterItsTimeout() {
        TextField field = new TextField("", 100, 0);
        // Key 7 cycles p, q, r, s, 7, so the sixth press wraps to p. After 11 updates the tap is
        // still open and 7 turns p into q. After 12 updates it has closed, and 7 adds a new p.
        for (int i = 0; i < 6; i++) {
            field.keyPressed('7');
        }
        assertEquals("p", field.getText());
        for (int i = 0; i < 11; i++) {
            field.update();
        }
        field.keyPressed('7');
        assertEquals("q", field.getText());
        for (int i = 0; i < 12; i++) {
            field.update();
        }
        field.keyPressed('7');
        assertEquals("qp", field.getText());
    }

    @Test
    public void theModeDecidesTheCharacterAndStarChangesNothing() {
        TextField field = new TextField("", 100, 0);
        field.keyPressed('#');
        field.keyPressed('#');
        field.keyPressed('5');
        field.keyPressed('5');
        assertEquals("K", field.getText());
        field.keyPressed('#');
        field.update();
        field.keyPressed('9');
        assertEquals("K9", field.getText());
        assertTrue(field.keyPressed('*'));
        assertEquals("K9", field.getText());
        field.keyPressed('#');
        field.keyPressed('4');
        assertEquals("K9g", field.getText());
    }

    @Test
    public void editsAtBothEndsOfTheText() {
        TextField field = new TextField("ab", 100, 0);
        // keyPressed returns true for a right at the end or a left at the start, and false when
        // the cursor moves. Slot 19 deletes the character before the cursor, so at position 0 it
        // does nothing.
        assertTrue(field.keyPressed(15));
        field.keyPressed(19);
        assertEquals("a", field.getText());
        assertFalse(field.keyPressed(14));
        assertTrue(field.keyPressed(14));
        field.keyPressed(19);
        assertEquals("a", field.getText());
        field.keyPressed('2');
        assertEquals("aa", field.getText());
        assertEquals(1, field.cursor);
    }

    @Test
    public void lettersTurnOnAlphaModeWhereKeysGoInDirectly() {
        TextField field = new TextField("", 100, 0);
        // Q turns on alpha mode. There two dashes give _, a third starts a new -, and digits go in
        // as themselves.
        field.keyPressed('Q');
        assertTrue(TextField.alphaMode);
        field.keyPressed('-');
        field.keyPressed('-');
        field.keyPressed('-');
        field.keyPressed('2');
        assertEquals("Q_-2", field.getText());
        field.keyPressed(14);
        field.keyPressed(14);
        field.keyPressed('-');
        field.keyPressed('-');
        assertEquals("Q__-2", field.getText());
    }

    /**
     * Clears keyHeld and the last raw code around one keyPressed, so each check sees only the
     * slots that key set.
     */
    private static boolean[] slotsAfter(int code) {
        MainCanvas.clearFlags(MainCanvas.keyHeld);
        MainCanvas.getInstance().keyPressed(code);
        boolean[] held = MainCanvas.keyHeld.clone();
        MainCanvas.clearFlags(MainCanvas.keyHeld);
        MainCanvas.lastKeyCodes[0] = 0;
        return held;
    }

    private static void assertSlot(int slot, int code) {
        boolean[] held = slotsAfter(code);
        for (int i = 0; i < held.length; i++) {
            assertEquals("code " + code + ", slot " + i, i == slot, held[i]);
        }
    }

    private static void setKeyRule(String name, Object value) throws Exception {
        Field field = MainCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void rawKeyCodesBecomeSlots() {
        // Each pair is a raw code and its slot: digits keep their value, * and # map to 10 and 11,
        // and -1 to -7 map to 12 to 18. A letter sets no slot but is kept in lastKeyCodes[0].
        int[][] pairs = {{-11, 20}, {8, 19}, {-8, 19}, {-7, 18}, {-6, 17}, {10, 16}, {13, 16}, {-5, 16},
            {5, 15}, {-4, 15}, {2, 14}, {-3, 14}, {6, 13}, {-2, 13}, {1, 12}, {-1, 12}, {'#', 11},
            {'*', 10}, {'0', 0}, {'7', 7}, {'9', 9}};
        for (int[] pair : pairs) {
            assertSlot(pair[1], pair[0]);
        }
        assertSlot(-1, 'x');
        MainCanvas.getInstance().keyPressed('x');
        assertEquals('x', MainCanvas.lastKeyCodes[0]);
        MainCanvas.lastKeyCodes[0] = 0;
    }

    @Test
    public void deviceRemapsAndPause() throws Exception {
        int[][] rim = {{'q', 17}, {'Q', 17}, {'#', 17}, {'p', 18}, {'P', 18}, {'@', 18}};
        setKeyRule("platform", 4);
        for (int[] pair : rim) {
            assertSlot(pair[1], pair[0]);
        }
        setKeyRule("platform", 3);
        int[][] siemens = {{-62, 15}, {-61, 14}, {-60, 13}, {-59, 12}, {-26, 16}, {-4, 18}, {-1, 17}};
        setKeyRule("isSiemens", true);
        for (int[] pair : siemens) {
            assertSlot(pair[1], pair[0]);
        }
        setKeyRule("isSiemens", false);
        int[][] fire20 = {{-6, 13}, {-5, 15}, {-2, 14}, {-23, 19}, {-22, 18}, {-21, 17}, {-20, 16}};
        setKeyRule("hasSoftKeys", true);
        for (int[] pair : fire20) {
            assertSlot(pair[1], pair[0]);
        }
        setKeyRule("hasSoftKeys", false);
        int[][] keypad = {{'2', 12}, {'4', 14}, {'5', 16}, {'6', 15}, {'8', 13}, {'3', 3}};
        setKeyRule("remapKeys", true);
        for (int[] pair : keypad) {
            assertSlot(pair[1], pair[0]);
        }
        setKeyRule("remapKeys", false);
        // While paused, no key sets a slot. After unpausing, -1 sets slot 12 again.
        MainCanvas.paused = true;
        assertSlot(-1, -1);
        assertSlot(-1, '5');
        MainCanvas.paused = false;
        assertSlot(12, -1);
    }
}
