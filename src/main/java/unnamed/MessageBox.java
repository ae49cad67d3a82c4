/*
 * A single static message box: setup stores the lines and geometry, and draw paints a bevelled
 * frame and centres the lines in it, in small text when scrollable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {

    private static String[] lines;
    private static boolean scrollable;
    public static int x;
    public static int y;
    public static int width;
    public static int height;

    public static void setup(String[] message, int pos_x, int pos_y, int w, boolean scroll) {
        lines = message;
        x = pos_x;
        y = pos_y;
        scrollable = scroll;
       width = w;

       // At least two rows are reserved; one line with a 16-pixel line height gives 2 * 26 = 52.
       height = ((lines.length < 2) ? 2 : lines.length) * (TextRenderer.getLineHeight() + 10);
    }

    public static void draw(Graphics g) {
        BevelPainter.drawBevelFrame(g, x, y, width, height, 2, BevelPainter.colors[0][0], BevelPainter.colors[0][1]);
        if (scrollable) {
            MainCanvas.drawCenteredTextSmall(g, lines, x, y, width, height);
        } else {
            MainCanvas.drawCenteredText(g, lines, x, y, width, height);
              System.out.println("bbbbbbbbbbbbbbbbb");
        }
    }
}
