/*
 * Screen-size constants and layout values read by the drawing code. The static block takes the
 * size from GameScreen.instance, so that instance must exist and be sized before any Layout field
 * is first read. The canvas size always equals the display size.
 */
package unnamed;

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
		displayWidth = GameScreen.instance.getWidth();
		displayHalfWidth = displayWidth / 2;
		displayHeight = GameScreen.instance.getHeight();
		displayHalfHeight = displayHeight / 2;
		canvasWidth = displayWidth;
		canvasHalfWidth = canvasWidth / 2;
		canvasHeight = displayHeight;
		canvasHalfHeight = canvasHeight / 2;

		// Counts 16 px tiles: whole columns across the width, rounded down, and rows down the
		// height, rounded up, plus one spare row. Example: at 176x208, tileWidth is 11 and
		// tileRows is 13 + 0 + 1 = 14; at height 220, tileRows is 13 + 1 + 1 = 15.
		tileWidth = displayWidth / 16;
		tileRows = displayHeight / 16 + ((displayHeight % 16 != 0) ? 1 : 0) + 1;
	}

	/*
	 * Most sizes below are scaled by displayHeight / 208 or displayWidth / 176. All of them are read
	 * once when the class loads, after the display size above.
	 */
	public static long frameDelay = 35L;

	public static int defaultPadding = 4;

	public static int defaultMargin = 4;

	public static int defaultBorder = 2;

	/**
	 * Multiplying before dividing keeps the scaled value close: at height 320, 24 * 320 / 208
	 * gives 36, whereas 24 / 208 first would give 0.
	 */
	public static int topBarHeight = 24 * displayHeight / 208;

	public static int bottomBarHeight = 40;

	public static int panelHeight = 40 * displayHeight / 208;

	public static int iconSize = 20 * displayHeight / 208;

	public static int smallIconSize = 20 * displayHeight / 208;

	public static int listWidth = 180 * displayHeight / 208;

	public static int gap = 2;

	public static int innerGap = 8;

	public static int screenWidthOffset = canvasWidth - 16;

	public static int buttonWidth = 8 * displayHeight / 208;

	public static int scrollStep = 10;

	public static int rightEdge = displayWidth - 5;

	public static int leftMargin = 8;

	public static int rightMargin = 8;

	public static int contentWidth = canvasWidth - 16;

	public static int negativeOffset = -16;

	public static int labelHeight = 24 * displayHeight / 208;

	public static int negativeTop = -8;

	public static int tallRowHeight = 48;

	public static int rowHeight = 24;

	/**
	 * paint uses this and otherSimX for the two sims in states 12 and 13; at width 240 they land
	 * at x 27 and 190, and simPairY at height 320 is 153.
	 */
	public static int currentSimX = 20 * displayWidth / 176;

	public static int otherSimX = 140 * displayWidth / 176;

	public static int simPairY = 100 * displayHeight / 208;

	public static int rowWidth = 168 * displayHeight / 208;

	public static int tabWidth = 60 * displayHeight / 208;

	public static int listTopOffset = 0;

	public static int listBottomOffset = 0;

	public static int panelWidth = 110 * displayHeight / 208;

	public static int cardHeight = 176 * displayHeight / 208;

	public static int cardWidth = 110 * displayHeight / 208;

	public static int smallGap = 8;

	public static int bannerWidth = 100 * displayHeight / 208;

	public static int textPadding = 15;

	public static int lineWidth = 2;

	/**
	 * simX and simY place the current sim in state 7.
	 */
	public static int simX = canvasHeight - 12;

	public static int simY = 40 * displayHeight / 208;

	public static int noneFlag = 0;

	public static int zeroFlag = 0;

	public static int minGap = 2;

	public static int minOffset = 0;

	public static int originX = 0;

	/**
	 * Top edge of the right-aligned money readout in states 9 and 10; at height 320 it is 150 *
	 * 320 / 208 = 230.
	 */
	public static int moneyY = 150 * displayHeight / 208;

	public static int midX = 40;

	public static int itemSpacing = 10;

	public static int shadowOffset = 5;

	/**
	 * Gap between the right edge of the money readout and the right edge of the canvas.
	 */
	public static int moneyRightMargin = 4;

	public static int maxHeightLimit = 196;

	public static int iconOffset = 18;

	public static int smallOffset = 5;

	public static int largeOffset = 20;

	public static int doubleGap = 2;

	public static int negativeGap = -2;

	public static int negativeLarge = -40;

	public static int textShadowOffset = 1;

	public static int negativeBorder = -46;

	public static byte[] byteBuffer = new byte[1];

}
