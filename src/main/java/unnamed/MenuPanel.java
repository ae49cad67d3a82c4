/*
 * Draws and drives a menu screen: a list of focusable Components, an optional row of Menu tabs,
 * three soft-key labels, a pop-up list of rows with one Action per row, and a modal message
 * dialog. handleInput is the per-tick entry point. It first eases the scroll position towards
 * scrollOffset, then sends the held key flags to exactly one mode: the dialog first, then the
 * pop-up list, then the item list. paint draws the same state in layers, from background and items
 * up to the dialog, with many y positions shifted by scrollY. Focus is the index selectedItem into
 * items, where -1 means none; switching tabs swaps items for the new tab's list and saves the old
 * index in the tab being left.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class MenuPanel {
    /**
     * Current vertical scroll, eased towards boxY by updateScroll and added to most y coordinates
     * painted here; updateScroll keeps it at 0 or above.
     */
    public int scrollY = 0;
    /**
     * Scroll target; updateScroll sets boxX back to 0 and boxY to scrollOffset at the end of every
     * call.
     */
    public int boxX;
    public int boxY;
    
    /**
     * Sixteenths of a pixel carried between updateScroll calls so small moves still add up; always
     * 0..15 after a step.
     */
    public int fracX = 0;
    public int fracY = 0;
    public int originX;
    public int originY;
    /**
     * Step size in sixteenths: four times the remaining distance.
     */
    public int dragDx;
    public int dragDy;
    public int scrollX = 0;

    // Moves the scroll position a quarter of the remaining distance towards the target, in 1/16 steps
    public final void updateScroll() {
        // Worked example: scrollY 0 and boxY 40 give dragDy 160, so scrollY moves 10 and fracY
        // ends at 0; on the next call the distance is 30, which gives 120, so scrollY moves 7 to
        // 17 and fracY keeps 8.
        if (this.scrollX != this.boxX || this.scrollY != this.boxY) {
            // Shift binds looser than minus, so this is (boxY - scrollY) * 4.
            this.dragDy = this.boxY - this.scrollY << 2;
            this.dragDx = this.boxX - this.scrollX << 2;
            this.fracY += this.dragDy;
            // The >> is arithmetic, so when scrolling back a negative sum rounds down and the & 15
            // below leaves a positive remainder: fracY -40 moves scrollY by -3 and keeps 8.
            this.scrollY += this.fracY >> 4;
            this.fracY &= 15;
            this.fracX += this.dragDx;
            this.scrollX += this.fracX >> 4;
            this.fracX &= 15;
            // Clamps at the top; nothing here limits scrolling down.
            if (this.scrollY < 0) this.scrollY = 0;
            if (this.scrollX < 0) this.scrollX = 0;
        }
        // The target is refreshed after the step, so a new scrollOffset starts to take effect on
        // the next call.
        this.boxX = 0;
        this.boxY = this.scrollOffset;
    }
    public final void reset() {
        // Zeroes target and position together, so the next updateScroll makes no move; easing
        // towards scrollOffset resumes on the call after that.
        this.originX = MainCanvas.screenWidth;
        this.originY = MainCanvas.screenHeight;
        this.boxX = 0;
        this.scrollX = 0;
        this.boxY = 0;
        this.scrollY = 0;
    }
    /**
     * Components of the current list; for a tabbed panel, switchTab replaces this with the active
     * tab's own vector.
     */
    public Vector items = new Vector();
    /**
     * Index into items of the focused entry, or -1 for none; focus changes call enable() on the
     * old entry and disable() on the new one.
     */
    public int selectedItem = -1;
    /**
     * Static, so all panels share one set of soft keys; switchTab replaces them and closeSubMenu
     * rewrites their labels.
     */
    public static SoftKey leftKey;
    public static SoftKey rightKey;
    public static SoftKey centerKey;
    /**
     * While true, handleInput routes keys to handleNavigation and paint draws the pop-up box.
     */
    public boolean subMenuOpen;
    public int boxWidth;
    public int boxHeight;
    public int boxLeft;
    public int boxTop;
    /**
     * Text of the pop-up rows; closeSubMenu runs pageActions[lineIndex], so pageActions needs an
     * entry for each row index.
     */
    public String[] lines;
    public Action[] pageActions;
    /**
     * Y of the first pop-up row's text; the rows follow every 20 px.
     */
    public int listTop;
    /**
     * Highlighted pop-up row, kept between 0 and lines.length - 1 by handleNavigation.
     */
    public int lineIndex;
    
    public Vector tabs = new Vector();
    public int tabIndex;
    
    public boolean tabsVisible = false;
    public SoftKey dialogCenter;
    public SoftKey dialogLeft;
    public SoftKey dialogRight;
    /**
     * While true, handleInput sends keys only to handleDialogKeys, and paint draws MessageBox
     * last.
     */
    public boolean dialogOpen;
    
    /**
     * Tab last read from tabs; switchTab uses its width to slide the tab strip.
     */
    public Menu currentTab;
    /**
     * Added to the bottom border's y, while tabSlideY lengthens the side borders; with more than
     * one tab, key 15 sets both to 17 and key 14 sets them back to 0.
     */
    public int tabSlideX;
    public int tabSlideY;
    
    
    /**
     * Downward scroll amounts added to scrollOffset by key 13 and undone newest first by key 12;
     * scrollStepCount is capped at 9.
     */
    public int[] scrollSteps;
    public int scrollStepCount;
    /**
     * Vertical scroll target, copied into boxY by updateScroll.
     */
    public int scrollOffset;
    
    public MenuPanel() {
        this.currentTab = null;
        this.tabSlideX = 0;
        this.tabSlideY = 0;
        tabsVisible = false;
        this.scrollSteps = new int[10];
        this.scrollStepCount = 0;
        // reset also stores the screen size in originX and originY.
        this.reset();
    }


public final void paint(Graphics g) {

        // The background fill comes first, so the splash screens below draw over it and return
        // before anything else is painted.
        paintBackground(g);
        
        
        
        if (SplashScreen.splashActive)
        {
            SplashScreen.drawSplash(g);
            return;
        }

        if (MenuSplashScreen.splashActive) 
        {
            MenuSplashScreen.paintSplash(g);
            return;
        }
        
       
        
        // Layer order: items, tab strip, soft-key bar, pop-up box, frame, dialog; each later layer
        // covers the earlier ones.
        paintItems(g);
        
        if (tabsVisible) {
            paintTabs(g);
        }
        
        paintSoftKeys(g);
        
        
        if (subMenuOpen) {
            paintBox(g);
        }
        

        
        // When the screen is wider than the background image, the frame is centred on the image.
        // With screen 360 and image 240, x = 180 - 120 + 6 = 66. tabSlideY lengthens the side
        // borders and tabSlideX moves the bottom border down.
        if (MainCanvas.screenWidth <= ImageCache.background.getWidth()) {
            // Draw top border
            g.drawRegion(ImageCache.widthImage, 0, 0, MainCanvas.screenWidth - 12, 3, Sprite.TRANS_NONE, 6, 17, Graphics.TOP | Graphics.LEFT);

            // Draw left border
            g.drawRegion(ImageCache.heightImage, 0, 17, 3, MainCanvas.screenHeight - 60 + tabSlideY, Sprite.TRANS_NONE, 6, 17, Graphics.TOP | Graphics.LEFT);

            // Draw bottom border
            g.drawRegion(ImageCache.widthImage, 0, 0, MainCanvas.screenWidth - 12, 3, Sprite.TRANS_NONE, 6, MainCanvas.screenHeight - 43 + tabSlideX, Graphics.TOP | Graphics.LEFT);

            // Draw right border
            g.drawRegion(ImageCache.heightImage, 0, 17, 3, MainCanvas.screenHeight - 57 + tabSlideY, Sprite.TRANS_NONE, MainCanvas.screenWidth - 8, 17, Graphics.TOP | Graphics.LEFT);

        }
        else {
            // Draw top border
            g.drawRegion(ImageCache.widthImage, 0, 0, ImageCache.background.getWidth() - 12, 3, Sprite.TRANS_NONE, MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2 + 6, 17, Graphics.TOP | Graphics.LEFT);

            // Draw left border
            g.drawRegion(ImageCache.heightImage, 0, 17, 3, MainCanvas.screenHeight - 60  + tabSlideY, Sprite.TRANS_NONE, MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2 + 6, 17, Graphics.TOP | Graphics.LEFT);

            // Draw bottom border
            g.drawRegion(ImageCache.widthImage, 0, 0, ImageCache.background.getWidth() - 12, 3, Sprite.TRANS_NONE, MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2 + 6, MainCanvas.screenHeight - 43 + tabSlideX, Graphics.TOP | Graphics.LEFT);

            // Draw right border
            g.drawRegion(ImageCache.heightImage, 0, 17, 3, MainCanvas.screenHeight - 57  + tabSlideY, Sprite.TRANS_NONE, MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2 + ImageCache.background.getWidth() - 8, 17, Graphics.TOP | Graphics.LEFT);
        }
        
        
        
        // Drawn last so the dialog covers the items, the pop-up box and the frame.
        if (dialogOpen) {
            MessageBox.draw(g);
        }
    }
public final void paintSoftKeys(Graphics g) {
        // The bar's bottom 2 px fall below the screen; on a wide screen it starts at the left edge
        // of the centred background.
        if(MainCanvas.screenWidth <= ImageCache.background.getWidth())
            g.drawImage(ImageCache.menuBar, 0, MainCanvas.screenHeight - ImageCache.menuBar.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
        else if(MainCanvas.screenWidth > ImageCache.background.getWidth())
            g.drawImage(ImageCache.menuBar, (MainCanvas.screenWidth/2 - (ImageCache.background.getWidth()/2) ), MainCanvas.screenHeight - ImageCache.menuBar.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
        Component entry = null;
        // With a dialog open the bar keeps its image but shows the dialog's three labels instead.
        if (dialogOpen) {
            paintDialog(g);
            return;
        }
        // Each label is vertically centred 9 px above the screen bottom, plus scrollY; the last
        // drawText argument is 0 for left labels, 1 for right labels and 2 for the centred one.
        if (selectedItem != -1) {
            entry = (Component) items.elementAt(selectedItem);
        }
        // Right labels end 2 px inside the screen, or inside the centred menu bar when the screen
        // is wider than the background.
        int rightX = MainCanvas.screenWidth <= ImageCache.background.getWidth() ? MainCanvas.screenWidth - 2
                : MainCanvas.screenWidth/2 + ImageCache.background.getWidth()/2 - 2;
        if (entry != null) {       
            // The focused entry's own right command replaces the panel's right label, except while
            // the pop-up list is open.
            if(entry.rightCommand == null || subMenuOpen) {
                if (rightKey != null) {
                    TextRenderer.drawText(g, rightKey.label, rightX, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 1);
                }
            } else {
                TextRenderer.drawText(g, entry.rightCommand.label, rightX, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 1);
            }
            
        } else {
            if (rightKey != null) {
            TextRenderer.drawText(g, rightKey.label, rightX, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 1);
            }
        }
        
        
        if (leftKey != null) {
            // The left label sits 2 px from the left screen edge, or from the centred background's
            // left edge.
            if(MainCanvas.screenWidth <= ImageCache.background.getWidth())
                TextRenderer.drawText(g, leftKey.label, 2, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 0);
            else if(MainCanvas.screenWidth > ImageCache.background.getWidth())
                TextRenderer.drawText(g, leftKey.label, MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2 + 2, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 0);
        }
        
        if (centerKey != null) {

            TextRenderer.drawText(g, centerKey.label, MainCanvas.halfWidth, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 2);
            
        }
}  
  
public final void paintBox(Graphics g) {
        g.setColor(11712207);
        // Filled, then outlined at the scrollY-shifted position; the rows are painted on top.
        g.fillRect(this.boxLeft, this.boxTop + scrollY, boxWidth, boxHeight);
        g.setColor(0xFF);
        g.drawRect(this.boxLeft, this.boxTop + scrollY, boxWidth, boxHeight);
        paintLines(g);
}

public final void switchTab(int commandCode) {
         // Saves the current focus in the tab being left, so returning to that tab restores it.
         if(selectedItem != -1) {
            currentTab = (Menu) tabs.elementAt(tabIndex);
            currentTab.selected = selectedItem;
        }          
        // Code 15 moves to the next tab and 14 to the previous one; other codes only reload the
        // current tab.
        if (commandCode == 15) {
            if (tabIndex < tabs.size() - 1) {   
                tabIndex++;
                // Slides the strip left one tab width from the third tab on, stopping at -width *
                // (tabs.size() - 3). With 5 tabs of width 40: tab 2 gives -40, tab 3 gives -80,
                // tab 4 stays at -80.
                if(tabIndex > 1 && Menu.offsetX > -currentTab.width * (tabs.size() - 3))
                Menu.offsetX -= currentTab.width;
            }
        } else if (commandCode == 14) {
            
            if (tabIndex > 0) {
                tabIndex--;
                // Slides back while below the fourth tab; in the same example, tab 2 gives -40 and
                // tab 1 gives 0, and tab 0 keeps 0.
                if(tabIndex < 3 && Menu.offsetX < 0)
                Menu.offsetX += currentTab.width;
            }            
        }
        if(!tabs.isEmpty()) {
        currentTab = (Menu) tabs.elementAt(tabIndex);
        
        // selectEntry needs a non-null entry and changes focus only if that entry is enabled and
        // found in the new items; selectedItem is then overwritten with the index the tab saved.
        Component entry = currentTab.findFirstDisabled();
        
        items = currentTab.items;
        selectEntry(entry);
        
        selectedItem = currentTab.selected;
        
        // Writes the shared static soft keys, so every panel shows the new tab's commands.
        this.leftKey = currentTab.leftCommand;
        this.rightKey = currentTab.rightCommand;
        this.centerKey = currentTab.centerCommand;
        }


}
public final void addTab(Menu text) {
        // Tabs are indexed by tabIndex in the order they were added.
        text.parent = this;
        tabs.addElement(text);
}    
public final void paintTabs(Graphics g) {
	Menu m = null;
	// Needs at least one tab and a tabIndex in range, because the active tab is read with
	// elementAt after the loop.
	int size = this.tabs.size();

            // Inactive tabs are drawn first with zero padding; the active tab is drawn last, with
            // padding 1 and its cursor, so it sits on top.
            for (int i = 0; i < size; i++) {
                    if (i != this.tabIndex) {
                            m = (Menu) this.tabs.elementAt(i);
                            m.draw(g);
                            m.paddingX = 0;
                            m.paddingY = 0;
                    }
            }

            // Draw the active tab on top
            m = (Menu) this.tabs.elementAt(this.tabIndex);
            m.draw(g);
            m.paddingX = 1;
            m.paddingY = 1;
            m.drawCursor(g);
	}
public final void paintLines(Graphics g) {

      g.setColor(65280);
      // Highlight bar for lineIndex: inset 1 px, 15 px tall and 20 px per row from boxTop + 2, so
      // row 2 starts at boxTop + 42.
      g.fillRect(this.boxLeft + 1, this.boxTop + 2 + this.lineIndex * 20 + scrollY, this.boxWidth - 2, 15);

      // The row text starts at listTop with the same 20 px pitch as the highlight.
      for (int i = 0; i < this.lines.length; ++i) {
              TextRenderer.drawText(g, this.lines[i], this.boxLeft + 5, this.listTop + i * 20 + scrollY, 0);

      }
  }

    public final void paintItems(Graphics g) {
        Component entry = null;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            entry = (Component) this.items.elementAt(i);
            // Focus is drawn before the entry, so the entry's own drawing lies over its highlight.
            if (i == this.selectedItem) {
                entry.drawFocus(g);
            }
            entry.draw(g);   
            
        }

    }

	public final void paintBackground(Graphics g) {
            g.setColor(16777215);
            // Covers the view from 2 px above scrollY to 2 px below its bottom; with scrollY 30
            // and height 320 it fills y 28 to 352.
            g.fillRect(this.scrollX, scrollY - 2, MainCanvas.screenWidth, MainCanvas.screenHeight + 4);

	}

    public final void paintDialog(Graphics g) {
        // Same positions and alignments as the normal labels in paintSoftKeys.
        if(dialogCenter != null) {
            TextRenderer.drawText(g, dialogCenter.label, MainCanvas.halfWidth, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 2);
        }
        
        if(dialogLeft != null) {
            if(MainCanvas.screenWidth <= ImageCache.background.getWidth())
                TextRenderer.drawText(g, dialogLeft.label, 2, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 0);
            else if(MainCanvas.screenWidth > ImageCache.background.getWidth())
                TextRenderer.drawText(g, dialogLeft.label, MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2 + 2, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 0);
        }
        
        if(dialogRight != null) {
            if(MainCanvas.screenWidth <= ImageCache.background.getWidth())
                TextRenderer.drawText(g, dialogRight.label, MainCanvas.screenWidth - 2, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 1);
            else if(MainCanvas.screenWidth > ImageCache.background.getWidth())
                TextRenderer.drawText(g, dialogRight.label, MainCanvas.screenWidth/2 + ImageCache.background.getWidth()/2 - 2, MainCanvas.screenHeight - 9 - (TextRenderer.getLineHeight() >> 1) + scrollY, 1);
        }
    }
    	public final void handleNavigation( final boolean[] flags) 
	{
            // Only the first matching key acts per call: the right soft key wins over movement,
            // and movement wins over closing.
            if (flags[18]) { // Right soft key
                if (rightKey != null) {
                    if (rightKey.action != null) {
                        rightKey.action.perform();
                    }
                }
            } 
            else if (flags[2] || flags[12]) { // Up
                if (this.lineIndex > 0) {
                    this.lineIndex--;
                }
            } 
            else if (flags[8] || flags[13]) { // Down
                if (this.lineIndex < this.lines.length - 1) {
                    this.lineIndex++;
                }
            } else if (flags[17] || flags[5] || flags[16]) {
                    // Left soft key, key 5 or the centre key confirm the highlighted row through
                    // closeSubMenu.
                    closeSubMenu();
            }
            
            // The flags go to MainCanvas.clearFlags whether or not a branch matched.
            MainCanvas.clearFlags(flags);
	}
        public final void handleDialogKeys(boolean[] flags) {
            // Checked in the order centre, left, right; one call runs at most one action.
            if (flags[16]) { // Center key
                if (dialogCenter != null) {
                    if(dialogCenter.action != null)
                        dialogCenter.action.perform();
                }
            } else if (flags[17]) { // LSK
                if (dialogLeft != null) {
                    if(dialogLeft.action != null)
                        dialogLeft.action.perform();
                }
            } else if (flags[18]) { // RSK
                if (dialogRight != null) {
                    if(dialogRight.action != null)
                        dialogRight.action.perform();
                }
            }
            MainCanvas.clearFlags(flags);
        }
        
        public final void handleInput(boolean[] heldFlags, boolean[] releasedFlags, int[] lastKeyCodes) {  
            // Scroll easing runs on every input tick, whatever mode handles the keys.
            updateScroll();
            
            // The modes are exclusive: an open dialog blocks the pop-up list and the item keys,
            // and the pop-up list blocks the item keys.
            if (this.dialogOpen) {
                handleDialogKeys(heldFlags);
                return;
            }
            
            if (this.subMenuOpen) {
                this.handleNavigation(heldFlags);
                return;
            }
            
            processKeys(heldFlags, releasedFlags, lastKeyCodes);
        }
    
	public final void processKeys(boolean[] heldFlags, boolean[] releasedFlags, int[] lastKeyCodes) 
	{ 
            Component entry = null;
            int index = 0;
            int size;
	// With a focused entry every key first goes through that entry; without one, the soft keys and
	// tab keys act directly.
	if (selectedItem != -1) 
        {   
            // keyboard input
            if (lastKeyCodes[0] > 0) 
            {
                entry = (Component)items.elementAt(selectedItem);
                entry.keyPressed(lastKeyCodes[0]);
                lastKeyCodes[0] = 0; //reset
                MainCanvas.clearHeld();
                return;
            }       
            // Scans all 21 key flags; the focused entry is read again on each pass because keys 12
            // and 13 can move focus inside the loop.
            for (int i = 0; i < 21; i++) 
            {                
                if (heldFlags[i]) 
                {       
                    checkItem(i);
                    
                    // The branches below run only when the focused entry's keyPressed returns
                    // true; when it returns false, the flag is simply cleared after this block.
                    if (((Component)items.elementAt(selectedItem)).keyPressed(i)) 
                    {                        
                        if (i == 12) 
                        {
                            // Moving up needs a non-empty search list; otherwise continue leaves
                            // this flag set until clearFlags.
                            if (SearchScreen.instance.list.items.size() > 0) 
                            {
                                // Walks back from the row above and stops at the first entry whose
                                // keyPressed(12) returns true; if there is none, focus stays put.
                                index = selectedItem - 1;

				while (index != -1) 
                                {
					entry = (Component) items.elementAt(index);

					if (entry.keyPressed(i)) break;
					index--;
				}

				if (index == -1) {
					index = selectedItem;
				}

                                if(selectedItem != -1)
                                    ((Component)items.elementAt(selectedItem)).enable();
				selectedItem = index;
                                if(selectedItem != -1) {
                                    entry = (Component)items.elementAt(selectedItem);
                                    entry.disable();
                                }
                                
                                entry = (Component)items.elementAt(selectedItem);
                                // When the new entry's top is above scrollY, saved steps are
                                // popped. Example: scrollY 30, entry.y 5 and steps [10, 25]:
                                // popping 25 makes 30, which ends the loop with scrollOffset
                                // lowered by 25 and one step left.
                                if(entry.y < scrollY) {
                                    int _value = entry.y;
                                        // Undoes saved downward steps, newest first, until the
                                        // entry's top is visible or the saved steps are used up.
                                        // The newest step sits just below scrollStepCount.
                                        while(_value < scrollY && scrollStepCount > 0) {
                                            int ad = scrollStepCount - 1;
                                        scrollOffset -= scrollSteps[ad]; 
					_value += scrollSteps[ad];
					scrollStepCount--;
                                        }
                                    
                                    // Once every step is gone, the target returns to the very top.
                                    if(scrollStepCount <= 0) {
                                        scrollStepCount = 0;
                                        scrollOffset = 0;
                                    }
                                }
                                // The centre label and SongGroupList.highlighted are set this way
                                // after every up move, whether focus moved or not, and set the
                                // other way after every down move.
                                centerKey.label = "Ch\u1ecdn";
                                SongGroupList.highlighted = true;
                            }
                            else
                            {
                                continue;
                            }
                            
                        } 
                        else if(i == 13) 
                            {                                
                                // Mirror of the up search: the first later entry whose
                                // keyPressed(13) returns true gets focus, or else focus stays.
                                index = selectedItem + 1;
				int firstIndex = selectedItem;
                                size = items.size();
				while (index != size) 
                                {
					entry = (Component) items.elementAt(index);

					if (entry.keyPressed(i)) break;
					index++;
				}

				if (index == size) {
					index = selectedItem;
                                }
                                if(selectedItem != -1)
                                    ((Component)items.elementAt(selectedItem)).enable();
				selectedItem = index;
                                
                                if(selectedItem != -1) {
                                    entry = (Component)items.elementAt(selectedItem);
                                    entry.disable();
                                }
				
                                // Scrolls only when focus actually moved.
                                if (firstIndex != selectedItem) {
                                        entry = (Component)items.elementAt(selectedItem);
					int pos = entry.y + entry.height;

					int scrollAmount = 0;
					while (pos > MainCanvas.screenHeight + scrollY - 20) {
						pos--;
						scrollAmount++;
					}

					scrollOffset += scrollAmount;

					// The count stops at scrollSteps.length - 1, so the array index stays in
					// range.
					scrollSteps[scrollStepCount] = scrollAmount;
					if (scrollStepCount < scrollSteps.length - 1) {
						scrollStepCount++;
                                        }
				}
                                centerKey.label = "T\u00ecm";  
                                SongGroupList.highlighted = false;
                            } 
                        else if(i == 16) 
                        {
                            // With a focused entry, a centre press acts only through centerKey;
                            // continue keeps its flag set until clearFlags.
                            if (centerKey != null) {
                                if(centerKey.action != null) {
                                    // The list takes the focus before the action starts a fetch,
                                    // so a fetch that fails at once still gives the field back.
                                    selectEntry(SearchScreen.instance.list);
                                    centerKey.label = "Ch\u1ecdn";
                                    centerKey.action.perform();             
                                }
                            }
                            continue;
                        } 
	                else if (i == 15) 
                        {    
                            // With several tabs, the next-tab key sets the frame offsets to 17; it
                            // also sets InfoScreen.bottomY to totalHeight, and it switches tab
                            // only while the tab strip is visible.
                            if(tabs.size() > 1) {
                                tabSlideX = 17;
                                tabSlideY = 17;
                            }
                            InfoScreen.bottomY = InfoScreen.totalHeight;
                            if(this.tabsVisible)
                            switchTab(i);
                            
                        } else if (i == 14) {
                            // The previous-tab key puts the offsets back to 0 and resets
                            // InfoScreen's scroll instead.
                            if(tabs.size() > 1) {
                                tabSlideX = 0;
                                tabSlideY = 0;
                            }
                            
                            InfoScreen.resetScroll();
                            if(this.tabsVisible)
                            switchTab(i);

	}   
                        else if (i == 16) {
                            continue;
    	}
                        else if (i == 17) 
                        {
                            // The focused entry's leftCommand wins over the panel's left key even
                            // when its action is null, in which case nothing runs.
                            Action action1 = null;
			if (leftKey != null) {
				action1 = leftKey.action;
			}

			if (selectedItem != -1) {
				entry = (Component) items.elementAt(selectedItem);
				if (entry.leftCommand != null) {
					action1 = entry.leftCommand.action;
				}
			}

			if (action1 != null) {
				action1.perform();
			}
                        // Soft keys also clear their released flag.
                        heldFlags[i] = false;
			releasedFlags[i] = false;

                    
            } else if(i == 18) {
                            // Same choice on the right: the entry's rightCommand wins over
                            // rightKey.
                            Action action1 = null;
			if (rightKey != null) {
				action1 = rightKey.action;
			}

			if (selectedItem != -1) {
				entry = (Component) items.elementAt(selectedItem);
				if (entry.rightCommand != null) {
					action1 = entry.rightCommand.action;
				}
			}

			if (action1 != null) {
				action1.perform();
			}
                        heldFlags[i] = false;
			releasedFlags[i] = false;
            } else {
                            continue;
            }
	} 
                    // Clears the flag after any handled key and after keys the entry refused;
                    // branches that continue skip this.
                    heldFlags[i] = false;
                }
            }
        }
        else 
        {
            // Without focus, the soft keys run the panel's actions, and keys 14 and 15 switch tab
            // while the strip is visible.
            for (int i = 0; i < 21; i++) 
            {
                    if (heldFlags[i]) 
	{
                        // soft keys
            		if (i == 17) 
                        {                            
                            if (leftKey != null) {
				if (leftKey.action != null) {
					leftKey.action.perform();
                                }
                            }
                        } 
			else if (i == 18) 
                        {
				if (rightKey != null) 
                            {
				if (rightKey.action != null) {
					rightKey.action.perform();
                                }
                            }
                    	}
			else if (i == 16) 
                        {
				if (centerKey != null) 
                            {
				if (centerKey.action != null) {
					centerKey.action.perform();
                                }
                            }
                                
                        } 
                        else if (i == 14 || i == 15) 
                        {
                                    if(this.tabsVisible)
                                    switchTab(i);
                                    
                                }
                                }
                            }
                        }
                        
                        
                        // Every item gets update() on each tick that reaches here, focused or not.
                        size = items.size();
                        for (int i = 0; i < size; i++){
			entry = (Component) items.elementAt(i);
			entry.update();
		}
               		
                        // All held flags go to MainCanvas.clearFlags at the end of the tick.
                        MainCanvas.clearFlags(heldFlags);
            }
           
        private void checkItem(int as) {
            items.elementAt(selectedItem);
        }
        public final void showDialog(String text, SoftKey cbtn,  SoftKey lsk, SoftKey rsk) {
            // The text is wrapped 20 px narrower than the dialog's area: the screen width, or the
            // background's width when the screen is wider.
            dialogOpen = true;
            String[] lines;
            if(MainCanvas.screenWidth <= ImageCache.background.getWidth()) {
                lines = TextRenderer.wrapText(text, MainCanvas.screenWidth - 20);
                MessageBox.setup(lines, 0, MainCanvas.halfWidth, MainCanvas.screenWidth, true);
            } else if(MainCanvas.screenWidth > ImageCache.background.getWidth()) {
                lines = TextRenderer.wrapText(text, ImageCache.background.getWidth() - 20);
                // On a wide screen the dialog is 240 wide at the background's left edge and 120 px
                // below its top: a 360x640 screen and a 240x320 background give x 60 and y 280.
                MessageBox.setup(lines, (MainCanvas.screenWidth/2 - (ImageCache.background.getWidth()/2) ), (MainCanvas.screenHeight/2 - (ImageCache.background.getHeight()/2) ) + 120, 240, true);
            }
            // paintDialog labels these keys and handleDialogKeys runs their actions.
            dialogCenter = cbtn;
            dialogLeft = lsk;
            dialogRight = rsk;
                
        }
   public final void closeSubMenu() {
       // Runs the highlighted row's action while subMenuOpen is still true, then closes the list.
       pageActions[lineIndex].perform();
       subMenuOpen = false;
       // Labels are restored only when leftKey exists; the right label is taken from
       // Labels.exitLabel at Labels.index.
       if(leftKey != null) {
           leftKey.label = "Menu";
           if(rightKey != null) {
               rightKey.label = Labels.exitLabel[Labels.index];
           }
           
       }
   } 
   
   public final boolean isSelected(Component e) {
       if(selectedItem != -1) {
                // Compares the focused element with equals; returns false when nothing is focused.
                if (this.items.elementAt(this.selectedItem).equals(e)) {
                        return true;
                }}
       return false;
   }
   
   public final boolean selectEntry(Component e) {
			
			Component entry = null;
			int size = this.items.size();
			// The first entry equal to e wins, and only if e.enabled is true; a null e throws
			// NullPointerException at e.equals. When nothing matches, it returns false and leaves
			// focus as it was.
			for (int i = 0; i < size; i++) {
				entry = (Component) this.items.elementAt(i);

				if (e.equals(entry) && e.enabled) {
					// Focus marking moves: the old entry gets enable(), and the new one gets
					// disable().
					if (this.selectedItem != -1) {
						entry = (Component) this.items.elementAt(this.selectedItem);
						entry.enable();
					}

					this.selectedItem = i;

					entry = (Component) this.items.elementAt(this.selectedItem);
					entry.disable();
					return true;
				}
			}
			return false;
	}
}
