/*
 * Plays a short timed splash of digit images, one drawSplash call per frame, then switches the
 * canvas to MenuSplashScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends MenuPanel {

    public static int frame;
    public static boolean splashActive = true;
    public static int imageIndex = 0;

    public SplashScreen() {
    }

    /**
     * Advances one frame per call and switches digit image at frames 3, 6, 9 and 12. After 30
     * frames it hands over to MenuSplashScreen.
     */
    public static void drawSplash(Graphics g) {
        if (frame < 30) {
            splashActive = true;
            frame++;
            // Before frame 3, imageIndex keeps its starting value 0, so the first image shows from
            // frame 1.
            if (frame == 3) {
                imageIndex = 0;
            } else if (frame == 6) {
                imageIndex = 1;
            } else if (frame == 9) {
                imageIndex = 2;
            } else if (frame == 12) {
                imageIndex = 3;
            }
            // Each image is centred by subtracting half its width and half its height.
            g.drawImage(ImageCache.digitImages[imageIndex], MainCanvas.screenWidth / 2 - ImageCache.digitImages[imageIndex].getWidth() / 2, MainCanvas.screenHeight / 2 - ImageCache.digitImages[imageIndex].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            splashActive = false;
            // Screen height is read again from the canvas before the next screen is built.
            MainCanvas.screenHeight = MainCanvas.getInstance().getHeight();
            MainCanvas.setScreen(new MenuSplashScreen());
        }

    }
}
