package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws, measures and word-wraps text in the plain font, and in a bold one for the Alt pair.
 * Anchor 0 puts the left edge at x, 1 the right edge, 2 centres the text on x; y is the top of the
 * line.
 */
public final class TextRenderer {

    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font altFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawString(g, font, text, x, y, anchor);
    }

    public static void drawTextAlt(Graphics g, String text, int x, int y, int anchor) {
        drawString(g, altFont, text, x, y, anchor);
    }

    private static void drawString(Graphics g, Font f, String text, int x, int y, int anchor) {
        int h = anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT;
        g.setFont(f);
        g.drawString(text, x, y, Graphics.TOP | h);
    }

    public static int textWidth(String text) {
        return font.stringWidth(text);
    }

    public static int getLineHeight() {
        return font.getHeight();
    }

    public static String[] wrapText(String text, int width) {
        return wrap(font, text, width);
    }

    public static String[] wrapTextAlt(String text, int width) {
        return wrap(altFont, text, width);
    }

    /**
     * Breaks at spaces so each line fits the width; a word wider than the width stands alone on
     * its line. Always at least one line.
     */
    private static String[] wrap(Font f, String text, int width) {
        Vector lines = new Vector();
        String[] words = MainCanvas.split(text, " ");
        String line = words[0];
        for (int i = 1; i < words.length; i++) {
            String longer = line + " " + words[i];
            if (f.stringWidth(longer) <= width) {
                line = longer;
            } else {
                lines.addElement(line);
                line = words[i];
            }
        }
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
