package unnamed;

import javax.microedition.lcdui.Displayable;

public final class Layout {
	
	public static boolean enabled = true;

	public static final int displayWidth;
	public static final int displayHalfWidth;
	public static final int displayHeight;
	public static final int displayHalfHeight;
	public static final int canvasWidth;
	public static final int canvasHalfWidth;
	public static final int canvasHeight;
	public static final int canvasHalfHeight;

	public static final int tileWidth;
	public static final int tileRows;

	static {
		// These are read once, on first use, so GameScreen.instance must already exist with its
		// final size.
		displayWidth = ((Displayable) GameScreen.instance).getWidth();
		displayHalfWidth = displayWidth / 2;
		displayHeight = ((Displayable) GameScreen.instance).getHeight();
		displayHalfHeight = displayHeight / 2;
		canvasWidth = displayWidth;
		canvasHalfWidth = canvasWidth / 2;
		canvasHeight = displayHeight;
		canvasHalfHeight = canvasHeight / 2;

		tileWidth = displayWidth / 16;
		// Rows of 16 px, rounded up, plus one spare row: a height of 300 gives 18 + 1 + 1 = 20.
		tileRows = displayHeight / 16 + ((displayHeight % 16 != 0) ? 1 : 0) + 1;
	}
}
