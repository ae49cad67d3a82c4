/*
 * Base for on-screen widgets. Each one keeps its bounds, optional soft keys and an enabled flag,
 * and asks its owning MenuPanel whether it has focus. Subclasses supply drawing, per-frame update
 * and key handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Component {

    public SoftKey leftCommand;
    public SoftKey rightCommand;
    public MenuPanel parent;
    public int x,  y;
    public int width,  height;
    public boolean enabled = true;

    /**
     * Returns false when the component has no parent panel.
     */
    public final boolean isFocused() {
        if (parent == null) {
            return false;
        }
        return parent.isSelected(this);
    }

    public final void setBounds(int px, int py, int w, int h) {
        x = px;
        y = py;
        width = w;
        height = h;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns a new two-element array, x then y, on every call.
     */
    public final int[] getPosition() {
        int rs[] = {x, y};
        return rs;
    }

    public abstract void draw(Graphics g);

    public abstract void update();

    public abstract boolean keyPressed(int key);

    /**
     * Always returns false, the value just stored.
     */
    public final boolean disable() {
        enabled = false;
        return enabled;
    }

    public final void enable() {
        enabled = true;
    }

    /**
     * Outlines the bounds one pixel outside on each side.
     */
    public void drawFocus(Graphics g) {
        g.setColor(16711680);
        g.drawRect(x - 1, y - 1, width + 2, height + 2);
    }
}
