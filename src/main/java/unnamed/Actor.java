package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sim standing on a map tile, drawn with its feet at the bottom middle of the tile.
 */
public class Actor {

	private int tileX;
	private int tileY;
	private Image image;

	public Actor(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
		image = Gfx.loadImage("sim", true);
	}

	public int getTileX() {
		return tileX;
	}

	public int getTileY() {
		return tileY;
	}

	/**
	 * From the tile's top left corner to the sim's feet.
	 */
	public int[] getDrawOffset() {
		return new int[] { 8, 16 };
	}

	/**
	 * x, y is where the feet are.
	 */
	public void drawAt(Graphics graphics, int x, int y) {
		graphics.drawImage(image, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}

}
