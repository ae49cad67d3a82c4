/*
 * Models one menu button that owns a list of Components. It draws a background image with a
 * centred label, placed at its position shifted by the parent panel's scroll and a shared
 * horizontal offset. It tracks the lowest item bottom as contentHeight and marks the selected item
 * by disabling it. Items share the menu's parent panel, so that panel answers their focus.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Menu {

    public SoftKey leftCommand;
    public SoftKey rightCommand;
    public SoftKey centerCommand;
    public Vector items = new Vector();
    public int selected = -1;
    public MenuPanel parent;
    public String label = "";
    public int x;
    public int y;
    public int width;
    public int height;
   
   public int contentHeight;

  /**
   * Static, so one horizontal shift applies to every menu at once.
   */
  public static int offsetX = 0;
  public int paddingX;
  public int paddingY;

    public Menu() {
    }

    public Menu(String l, int _x, int _y, int w, int h, MenuPanel p) {
        label = l;
        x = _x;
        y = _y;
        width = w;
        height = h;
        parent = p;


    }
   
    public final void draw(Graphics g) {
        

        // The clip is reset to the whole screen so that a clip left by earlier drawing does not
        // cut the button.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // Drawn relative to the parent's scroll position plus offsetX.
        g.drawImage(ImageCache.buttonNormal, x + parent.scrollX + offsetX, y + parent.scrollY - 1, Graphics.TOP | Graphics.LEFT);

        String[] lines = {label};
        MainCanvas.drawCenteredTextSmall(g, lines, x + parent.scrollX + offsetX, y + parent.scrollY, width, height);
        g.setColor(0xff0000);
        // The outline grows by the padding: with paddingX and paddingY both 3, it starts 3 pixels
        // left and 3 up, and is width + 4 wide and height + 1 tall.
        g.drawRect(x - paddingX+ parent.scrollX + offsetX, y - paddingY+ parent.scrollY , width -2+ paddingX*2, height +paddingY -2);

    }

   public final void addItem(Component c) {
        // Items get the panel, not this menu, as parent, and Component.isFocused queries that
        // parent.
        c.parent = parent;
        items.addElement(c);
         final int oy =  c.getPosition()[1];
         // contentHeight is the lowest item bottom, y plus height; removeItem works it out anew.
         contentHeight = Math.max(contentHeight, c.getHeight() + oy);
          }

    public final void removeItem(Component c) {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            Component item = (Component) items.elementAt(i);
            if (item.equals(c)) {
                items.removeElement(item);
                // The selected index keeps pointing at the same item, or at none once it is gone.
                if (i == selected) {
                    selected = -1;
                } else if (i < selected) {
                    selected--;
                }
                break;
            }
        }
        contentHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            Component item = (Component) items.elementAt(i);
            contentHeight = Math.max(contentHeight, item.getHeight() + item.getPosition()[1]);
        }
    }

    /**
     * Only an enabled item can be chosen. The previous choice is re-enabled and the new one
     * disabled, so selecting the current item again returns false.
     */
    public final boolean selectItem(Component c) {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            if (c.equals(items.elementAt(i))) {
                if (c.enabled) {
                    if (this.selected != -1) {
                        ((Component) items.elementAt(selected)).enable();
                    }
                    this.selected = i;
                    ((Component) items.elementAt(selected)).disable();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first disabled item, which after selectItem is the selected one. With none
     * disabled it returns the last item, and null for an empty list.
     */
    public final Component findFirstDisabled() {
        Component c = null;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            c = (Component) items.elementAt(i);
            if (!c.enabled) {
                return c;
            }
        }
       
      
        return c;
    }

    public final void drawCursor(Graphics g) {
         g.setColor(16777215);
        g.drawRect(x +parent.scrollX + offsetX, y + parent.scrollY , width, height);
    }


}
