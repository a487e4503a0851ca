package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames cut from one image. Sheet id is the PNG "/id.png" with its frame table "/id": a short
 * count, then x, y, width and height of each frame as shorts.
 */
public class SpriteSheet {

	private Image image;
	private short[][] frames;

	/**
	 * The second and third arguments are not used.
	 */
	public SpriteSheet(int id, int flags, boolean cached) {
		image = Gfx.loadImage(String.valueOf(id), cached);
		try {
			DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/" + id));
			frames = new short[input.readShort()][4];

			for (int i = 0; i < frames.length; i++) {
				for (int j = 0; j < 4; j++) {
					frames[i][j] = input.readShort();
				}
			}

			input.close();
		} catch (IOException e) {
			Throttle.report(true, "sprite sheet " + id);
		}
	}

	public int getFrameWidth(int frame) {
		return frames[frame][2];
	}

	public int getFrameHeight(int frame) {
		return frames[frame][3];
	}

	/**
	 * Anchor 0 means TOP|LEFT. The flag is not used.
	 */
	public void drawFrame(Graphics graphics, int frame, int x, int y, boolean flag, int anchor) {
		short[] f = frames[frame];
		graphics.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

}
