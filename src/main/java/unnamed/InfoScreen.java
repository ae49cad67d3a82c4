package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * setTexts must run before draw, since the line arrays stay null until then. Blocks stack in order
 * first, second, fifth, sixth, third, second again, fourth.
 */
public final class InfoScreen extends Component {

    public String[] firstLines;
    public String[] secondLines;
    public String[] thirdLines;
     public String[] fourthLines;
     public String[] fifthLines;
    public String[] sixthLines;
    public int centerX;
    public int startY;
    /**
     * Scroll state is static, so all instances share it.
     */
    public static int scrollOffset;
    public static int bottomY;
    public static int topY;
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public static int totalHeight;
    public int lineHeight = 22;
    
    public InfoScreen(String p1, String p2, String p3, String p4) {
        text1 = p1;
        text2 = p2;
        text3 = p3;
        text4 = p4;
       
        
    }

    public final void draw(Graphics g) {

          g.drawImage(ImageCache.background, MainCanvas.screenWidth / 2 - ImageCache.background.getWidth() / 2, 0, 20);
           
           // Clip begins at startY so text scrolled above it is hidden.
           g.setClip(0,startY,MainCanvas.screenWidth,startY +MainCanvas.screenHeight/2-5);
           
          
        for (int i = 0; i < firstLines.length; i++) {
            TextRenderer.drawText(g, firstLines[i], centerX, startY + (i * lineHeight) + scrollOffset, 2);
          }
         // Second block is placed from the left edge of the background image, which is centred
         // when the screen is wider.
         if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
             for (int i = 0; i <  secondLines.length; i++) {
              TextRenderer.drawText(g, secondLines[i],TextRenderer.textWidth(secondLines[i])+20, startY + ((i+firstLines.length) * lineHeight) + scrollOffset, 1);
          }
        } else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
           for (int i = 0; i <  secondLines.length; i++) {
              TextRenderer.drawText(g, secondLines[i],MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2+TextRenderer.textWidth(secondLines[i])+20, startY + ((i+firstLines.length) * lineHeight) + scrollOffset, 1);
          }
        }
     
          
        for (int i = 0; i < fifthLines.length; i++) {
            TextRenderer.drawTextAlt(g, fifthLines[i], centerX, startY + ((i +firstLines.length + secondLines.length)* lineHeight) + scrollOffset, 2);
        }
           for (int i = 0; i < sixthLines.length; i++) {
            TextRenderer.drawText(g, sixthLines[i], centerX, startY + ((i +firstLines.length + secondLines.length + fifthLines.length)* lineHeight) + scrollOffset, 2);
        }
           
          for (int i = 0; i < thirdLines.length; i++) {
            TextRenderer.drawTextAlt(g, thirdLines[i], centerX, startY + ((i+ firstLines.length + secondLines.length + fifthLines.length + sixthLines.length) * lineHeight) + scrollOffset, 2);
        }
          if(MainCanvas.screenWidth <= ImageCache.background.getWidth()){
             for (int i = 0; i <  secondLines.length; i++) {
              TextRenderer.drawText(g, secondLines[i],TextRenderer.textWidth(secondLines[i])+20, startY + ((i+firstLines.length + secondLines.length + fifthLines.length + sixthLines.length  +thirdLines.length ) * lineHeight) + scrollOffset, 1);
          }
         } else if(MainCanvas.screenWidth > ImageCache.background.getWidth()){
           for (int i = 0; i <  secondLines.length; i++) {
              TextRenderer.drawText(g, secondLines[i],MainCanvas.screenWidth/2 - ImageCache.background.getWidth()/2+TextRenderer.textWidth(secondLines[i])+20, startY + ((i+firstLines.length + secondLines.length + fifthLines.length + sixthLines.length  +thirdLines.length ) * lineHeight) + scrollOffset, 1);
          }
         }
           
            for (int i = 0; i < fourthLines.length; i++) {
            // The offset counts secondLines twice because the second block is drawn twice.
            TextRenderer.drawTextAlt(g, fourthLines[i], centerX, startY + ((i + firstLines.length + secondLines.length + fifthLines.length + sixthLines.length  +thirdLines.length + secondLines.length) * lineHeight) + scrollOffset, 2);
        }

    }

    public final void update() {
       
    }

    /**
     * Keys 2/12 scroll up and 8/13 down; both return false even at a limit. Other keys return
     * true.
     */
    public final boolean keyPressed(int keyCode) {
       switch (keyCode) {
            case 2:
            case 12:
         // True only while topY is negative, i.e. after scrolling down.
         if(topY  < -topY) {
           scrollOffset += lineHeight;
            bottomY = bottomY + lineHeight;
            topY = topY + lineHeight;
               }
         break;
            case 8:
           case 13:
           
            // Scrolls down only while the content bottom is still below screenHeight-3.
            if(bottomY > MainCanvas.screenHeight - 3) {
              scrollOffset -= lineHeight;
              topY =  scrollOffset;
              bottomY = bottomY - lineHeight;
            }
                 break;
            default:
                return true;
       }
        return false;
         
    }
    
    public final void setTexts(String text, String te2, String text5, String text6,String te3,String te4) {
        text1 = text;
        text2 = te2;
        text3 = te3;
        text4 = te4;
        this.text5 = text5;
        this.text6 = text6;
        firstLines = TextRenderer.wrapText(text1, MainCanvas.screenWidth -30);
         secondLines = TextRenderer.wrapText(text2,  MainCanvas.screenWidth -30);
           thirdLines = TextRenderer.wrapText(text3,  MainCanvas.screenWidth -30);
          fourthLines = TextRenderer.wrapTextAlt(text4,  MainCanvas.screenWidth -30);
           fifthLines = TextRenderer.wrapTextAlt(this.text5,  MainCanvas.screenWidth -30);
           sixthLines = TextRenderer.wrapTextAlt(this.text6,  MainCanvas.screenWidth -30);
        centerX = MainCanvas.screenWidth / 2;
           // E.g. screenHeight 320 gives 160-80-20-5 = 55.
           startY = MainCanvas.screenHeight / 2 - MainCanvas.screenHeight / 4 - MainCanvas.screenHeight / 16 - 5;
          // the second block is drawn twice, so it is counted twice
          bottomY = startY + (firstLines.length + secondLines.length + thirdLines.length+fourthLines.length+fifthLines.length+sixthLines.length+secondLines.length +1) * lineHeight;
          // Same value as bottomY here, but only bottomY changes with scrolling.
          totalHeight =  startY + (firstLines.length + secondLines.length + thirdLines.length+fourthLines.length+fifthLines.length+sixthLines.length+secondLines.length +1) * lineHeight;
    }
    /**
     * bottomY is left as is; setTexts recomputes it.
     */
    public static void resetScroll() {
        scrollOffset = 0;
        topY = 0;
    }
}
