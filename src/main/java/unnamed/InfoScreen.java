/*
 * Shows a scrollable page of wrapped text blocks over a background image. setTexts wraps each
 * string and works out where the page starts and ends, and draw lays the blocks out top to bottom
 * in 22-pixel rows shifted by scrollOffset. keyPressed moves that offset one row at a time within
 * bounds. Scroll state is static, so all instances share it, and resetScroll clears it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * setTexts must run before draw, since the line arrays stay null until then. Blocks stack in order
 * register label, message title, send command, install label, song name, message title again,
 * SMS body.
 */
public final class InfoScreen extends Component {

    public String[] registerLines;
    public String[] titleLines;
    public String[] songNameLines;
     public String[] smsBodyLines;
     public String[] commandLines;
    public String[] installLines;
    public int centerX;
    public int startY;
    /**
     * Starts at 0, drops by lineHeight on each scroll down and never rises above 0 through
     * scrolling.
     */
    public static int scrollOffset;
    /**
     * Bottom of the laid-out page, moved by each scroll; scrolling down stops once it is no lower
     * than 3 pixels above the screen bottom.
     */
    public static int bottomY;
    /**
     * Tracks scrollOffset: set to it on scroll down and moved with it on scroll up.
     */
    public static int topY;
    public String registerLabel;
    public String messageTitle;
    public String songName;
    public String smsBody;
    public String sendCommand;
    public String installLabel;
    /**
     * Same value as the first bottomY, but scrolling leaves it unchanged.
     */
    public static int totalHeight;
    public int lineHeight = 22;
    
    public InfoScreen(String registerLabel, String messageTitle, String songName, String smsBody) {
        this.registerLabel = registerLabel;
        this.messageTitle = messageTitle;
        this.songName = songName;
        this.smsBody = smsBody;
       
        
    }

    public final void draw(Graphics g) {

          // The background is centred horizontally and drawn from the top edge.
          g.drawImage(ImageCache.background, MainCanvas.screenWidth / 2 - ImageCache.background.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
           
           // Text is confined to a band starting at startY; setClip takes a height, so the band is
           // startY + screenHeight/2 - 5 pixels tall.
           g.setClip(0,startY,MainCanvas.screenWidth,startY +MainCanvas.screenHeight/2-5);
           
          
        // Row n of the page sits at startY + n*22 + scrollOffset, so each block's first row index
        // is the sum of the line counts of the blocks above it.
        for (int i = 0; i < registerLines.length; i++) {
            TextRenderer.drawText(g, registerLines[i], centerX, startY + (i * lineHeight) + scrollOffset, 2);
          }
         // The title block is placed from the left edge of the background image, which is centred
         // when the screen is wider.
         if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
             for (int i = 0; i <  titleLines.length; i++) {
              TextRenderer.drawText(g, titleLines[i],TextRenderer.textWidth(titleLines[i])+20, startY + ((i+registerLines.length) * lineHeight) + scrollOffset, 1);
          }
        } else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
           for (int i = 0; i <  titleLines.length; i++) {
              TextRenderer.drawText(g, titleLines[i],MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2+TextRenderer.textWidth(titleLines[i])+20, startY + ((i+registerLines.length) * lineHeight) + scrollOffset, 1);
          }
        }
     
          
        // Blocks wrapped with wrapTextAlt are drawn with drawTextAlt.
        for (int i = 0; i < commandLines.length; i++) {
            TextRenderer.drawTextAlt(g, commandLines[i], centerX, startY + ((i +registerLines.length + titleLines.length)* lineHeight) + scrollOffset, 2);
        }
           for (int i = 0; i < installLines.length; i++) {
            TextRenderer.drawText(g, installLines[i], centerX, startY + ((i +registerLines.length + titleLines.length + commandLines.length)* lineHeight) + scrollOffset, 2);
        }
           
          for (int i = 0; i < songNameLines.length; i++) {
            TextRenderer.drawTextAlt(g, songNameLines[i], centerX, startY + ((i+ registerLines.length + titleLines.length + commandLines.length + installLines.length) * lineHeight) + scrollOffset, 2);
        }
          if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
             for (int i = 0; i <  titleLines.length; i++) {
              TextRenderer.drawText(g, titleLines[i],TextRenderer.textWidth(titleLines[i])+20, startY + ((i+registerLines.length + titleLines.length + commandLines.length + installLines.length  +songNameLines.length ) * lineHeight) + scrollOffset, 1);
          }
         } else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
           for (int i = 0; i <  titleLines.length; i++) {
              TextRenderer.drawText(g, titleLines[i],MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2+TextRenderer.textWidth(titleLines[i])+20, startY + ((i+registerLines.length + titleLines.length + commandLines.length + installLines.length  +songNameLines.length ) * lineHeight) + scrollOffset, 1);
          }
         }
           
            for (int i = 0; i < smsBodyLines.length; i++) {
            // The offset counts titleLines twice because the title block is drawn twice.
            TextRenderer.drawTextAlt(g, smsBodyLines[i], centerX, startY + ((i + registerLines.length + titleLines.length + commandLines.length + installLines.length  +songNameLines.length + titleLines.length) * lineHeight) + scrollOffset, 2);
        }

    }

    public final void update() {
       
    }

    public final boolean keyPressed(int keyCode) {
       switch (keyCode) {
            // Up keys scroll only while topY is negative, that is while the page is scrolled down.
            // After two down presses scrollOffset is -44; two up presses bring it back to 0, where
            // 0 < -0 is false and scrolling stops.
            case 2:
            case 12:
         if(topY  < -topY) {
           scrollOffset += lineHeight;
            bottomY = bottomY + lineHeight;
            topY = topY + lineHeight;
               }
         break;
            case 8:
           case 13:
           
            // Down keys scroll while the page bottom lies lower than 3 pixels above the screen's
            // bottom edge.
            if(bottomY > MainCanvas.screenHeight - 3) {
              scrollOffset -= lineHeight;
              topY =  scrollOffset;
              bottomY = bottomY - lineHeight;
            }
                 break;
            // Unhandled keys return true; the scroll keys return false whether or not the page
            // moved.
            default:
                return true;
       }
        return false;
         
    }
    
    public final void setTexts(String registerLabel, String messageTitle, String sendCommand, String installLabel,String songName,String smsBody) {
        this.registerLabel = registerLabel;
        this.messageTitle = messageTitle;
        this.songName = songName;
        this.smsBody = smsBody;
        this.sendCommand = sendCommand;
        this.installLabel = installLabel;
        // Each block wraps to the screen width less 30 pixels.
        registerLines = TextRenderer.wrapText(registerLabel, MainCanvas.screenWidth -30);
         titleLines = TextRenderer.wrapText(messageTitle,  MainCanvas.screenWidth -30);
           songNameLines = TextRenderer.wrapText(songName,  MainCanvas.screenWidth -30);
          smsBodyLines = TextRenderer.wrapTextAlt(smsBody,  MainCanvas.screenWidth -30);
           commandLines = TextRenderer.wrapTextAlt(sendCommand,  MainCanvas.screenWidth -30);
           installLines = TextRenderer.wrapTextAlt(installLabel,  MainCanvas.screenWidth -30);
        centerX = MainCanvas.screenWidth / 2;
           // With a 320-pixel screen height: 160 - 80 - 20 - 5 = 55.
           startY = MainCanvas.screenHeight / 2 - MainCanvas.screenHeight / 4 - MainCanvas.screenHeight / 16 - 5;
          // the title block is drawn twice, so it is counted twice
          bottomY = startY + (registerLines.length + titleLines.length + songNameLines.length+smsBodyLines.length+commandLines.length+installLines.length+titleLines.length +1) * lineHeight;
          // With startY 55 and 10 rows in total, (10 + 1) * 22 = 242, giving 297.
          totalHeight =  startY + (registerLines.length + titleLines.length + songNameLines.length+smsBodyLines.length+commandLines.length+installLines.length+titleLines.length +1) * lineHeight;
    }
    /**
     * Leaves bottomY as it is; setTexts sets it again.
     */
    public static void resetScroll() {
        scrollOffset = 0;
        topY = 0;
    }
}
