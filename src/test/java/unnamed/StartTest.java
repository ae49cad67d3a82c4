/*
 * Starts the MIDlet without taking over its frames and checks the first search screen. It looks at
 * the tab, the focus and the soft-key labels, and at the colour of the focused field's frame. It
 * also checks that the running loop passes a typed letter to the field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheSearchScreenAndItsLoopTakesKeys() throws Exception {
        MidletHarness.start();
        SearchScreen screen = MidletHarness.screen();
        assertEquals("Kết Quả", ((Menu) screen.tabs.elementAt(0)).label);
        assertSame(screen.searchField, screen.items.elementAt(screen.selectedItem));
        assertEquals("Thoát", MenuPanel.leftKey.label);
        assertEquals("Tìm", MenuPanel.centerKey.label);
        assertEquals("Xóa", screen.searchField.rightCommand.label);

        // the focused field's frame is drawn after the list
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.getInstance().paint(image.getGraphics());
        int[] rgb = new int[1];
        TextField field = screen.searchField;
        // Reads one pixel on the field's left edge halfway down, dropping the alpha byte before
        // comparing.
        image.getRGB(rgb, 0, 1, field.x, field.y + field.height / 2, 1, 1);
        assertEquals(16516614, rgb[0] & 0xFFFFFF);

        // the MIDlet's own frame loop hands a typed letter to the field
        MainCanvas.getInstance().keyPressed('m');
        MidletHarness.waitFor(() -> field.getText().equals("m"));
    }
}
