package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers. Tiles are 16 px squares, as Layout counts them.
 */
public final class Gfx {

	/**
	 * The PNG resource "/" + name + ".png", or null when there is none. The flag is not used.
	 */
	public static Image loadImage(String name, boolean flag) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception exception) {
			return null;
		}
	}

	public static void drawNumber(Graphics graphics, int value, int x, int y, int colour, int anchor) {
		graphics.setColor(colour);
		graphics.drawString(String.valueOf(value), x, y, anchor);
	}

	/**
	 * x, y, width and height, in the order setClip takes them.
	 */
	public static int[] getClip(Graphics graphics) {
		return new int[] { graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight() };
	}

	public static int[] tileToScreen(int tileX, int tileY) {
		return new int[] { tileX * 16, tileY * 16 };
	}

	/**
	 * Each word keeps the separator after it, so joining the words gives the text back: "a b"
	 * gives "a " and "b".
	 */
	public static Vector split(String text, char separator) {
		Vector words = new Vector();
		int start = 0;
		for (int i = text.indexOf(separator); i != -1; i = text.indexOf(separator, start)) {
			words.addElement(text.substring(start, i + 1));
			start = i + 1;
		}
		if (start < text.length()) {
			words.addElement(text.substring(start));
		}
		return words;
	}

}
