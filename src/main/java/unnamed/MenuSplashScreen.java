/*
 * Paints the menu image centred on screen for the first 60 paint calls, then clears the splash
 * flag, refreshes the stored screen height from the canvas and switches to a new search screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuSplashScreen extends MenuPanel {

	public static boolean splashActive = true;

	public static int splashFrames = 0;

	public static void paintSplash(Graphics g) {
		if (splashFrames < 60) {			
			g.drawImage(ImageCache.menuImage, MainCanvas.screenWidth / 2
					- ImageCache.menuImage.getWidth() / 2, MainCanvas.screenHeight / 2
					- ImageCache.menuImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			splashFrames++;
		} else {
			splashActive = false;
			MainCanvas.screenHeight = MainCanvas.getInstance().getHeight();
				MainCanvas.setScreen(new SearchScreen());
		}
	}
}
