/*
 * Loads the splash, background, button, arrow, menu-bar and digit images from resources into
 * static fields that the screens draw from directly. Building an instance runs the load. Each
 * single image is read only while its field is still null, so later instances keep the first ones.
 * The four digit images are read again on every load.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCache {

	public static Image[] digitImages;

	public static Image widthImage;

	public static Image heightImage;

	public static Image arrowDown;

	public static Image arrowUp;

	public static Image buttonNormal;

	public static Image buttonPressed;

	public static Image menuBar;

	public static Image menuImage;

	public static Image background;

	public ImageCache() {
		loadImages();
	}

	private static void loadImages() {
		try {
			if (digitImages == null)
				digitImages = new Image[4];
			for (int i = 0; i < digitImages.length; i++) {
				// The digit images come from "/0.png" to "/3.png", one per array slot.
				digitImages[i] = Image.createImage("/" + i + ".png");
			}
			if (widthImage == null) {
				widthImage = Image.createImage("/width.png");
			}
			if (heightImage == null) {
				heightImage = Image.createImage("/height.png");
			}
			if (arrowDown == null) {
				arrowDown = Image.createImage("/down2.png");
			}
			if (arrowUp == null) {
				arrowUp = Image.createImage("/up2.png");
			}
			if (buttonNormal == null) {
				buttonNormal = Image.createImage("/button1.png");
			}
			if (buttonPressed == null) {
				buttonPressed = Image.createImage("/button2.png");
			}
			if (menuBar == null) {
				menuBar = Image.createImage("/menubar.png");
			}
			if (menuImage == null) {
				menuImage = Image.createImage("/Menu.png");
			}
			if (background == null) {
				background = Image.createImage("/background.png");
			}
		} catch (Exception e) {
			// A failure stops the load at that image, so that image and every one after it in this
			// order keep their old value, which may be null.
			e.printStackTrace();
		}
	}
}
