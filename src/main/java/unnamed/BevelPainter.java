/*
 * Paints a box whose top half is filled in one colour and bottom half in another, with the upper
 * and lower corners cut off in steps.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BevelPainter {

    /**
     * MessageBox uses row 0 as its highlight and shadow pair.
     */
    public static final int[][] colors = {{0x1FE3F5, 0xABCCC}};

    public static void drawBevelFrame(Graphics g, int x, int y, int w, int h, int bevel, int hi, int sh) {
        g.setColor(hi);
        // An odd height is rounded up so both halves are hh rows: h = 21 becomes 22 and hh = 11,
        // and with bevel 2 the rows are 2 lines, 9 fill, 9 fill, 2 lines.
        if (h % 2 != 0) {
            h++;
        }
        int hh = h >> 1;
        for (int i = 0; i < bevel; i++) {
            g.drawLine(x + bevel - i, y + i, (x + w) - bevel + i - 1, y + i);
        }


        g.fillRect(x, bevel + y, w, hh - bevel);
        g.setColor(sh);
        for (int i = 0; i < bevel; i++) {
            g.drawLine(x + i + 1, (-bevel + i + h) + y, (x + w) - i - 2, (-bevel + i + h) + y);
        }


        g.fillRect(x, y + hh, w, hh - bevel);
    }
}
