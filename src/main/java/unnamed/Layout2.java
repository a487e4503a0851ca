package unnamed;

/**
 * Most sizes are scaled by displayHeight / 208 or displayWidth / 176. All of them are read once
 * when the class loads, so Layout must know the display size first.
 */
public final class Layout2 {

	public static long frameDelay = 35L;

	public static int defaultPadding = 4;

	public static int defaultMargin = 4;

	public static int defaultBorder = 2;

	/**
	 * Multiplying before dividing keeps precision, and the result truncates: on a 320-pixel-high
	 * display, 24 * 320 / 208 gives 36.
	 */
	public static int topBarHeight = 24 * Layout.displayHeight / 208
			+ 0;

	public static int bottomBarHeight = 40;

	public static int panelHeight = 40 * Layout.displayHeight / 208
			+ 0;

	public static int iconSize = 20 * Layout.displayHeight / 208
			+ 0;

	public static int smallIconSize = 20 * Layout.displayHeight / 208
			+ 0;

	public static int listWidth = 180 * Layout.displayHeight / 208
			+ 0;

	public static int gap = 2;

	public static int innerGap = 8;

	public static int screenWidthOffset = Layout.canvasWidth - 16;

	public static int buttonWidth = 8 * Layout.displayHeight / 208
			+ 0;

	public static int scrollStep = 10;

	public static int rightEdge = Layout.displayWidth - 5
			+ 0;

	public static int leftMargin = 8;

	public static int rightMargin = 8;

	public static int contentWidth = Layout.canvasWidth - 16;

	public static int negativeOffset = -16;

	public static int labelHeight = 24 * Layout.displayHeight / 208
			+ 0;

	public static int negativeTop = -8;

	public static int tallRowHeight = 48;

	public static int rowHeight = 24;

	public static int columnWidth = 20 * Layout.displayWidth / 176
			+ 0;

	public static int tableWidth = 140 * Layout.displayWidth / 176
			+ 0;

	public static int cellHeight = 100 * Layout.displayHeight / 208
			+ 0;

	public static int rowWidth = 168 * Layout.displayHeight / 208
			+ 0;

	public static int tabWidth = 60 * Layout.displayHeight / 208
			+ 0;

	public static int zero = 0;

	public static int zeroOffset = 0;

	public static int panelWidth = 110 * Layout.displayHeight / 208
			+ 0;

	public static int cardHeight = 176 * Layout.displayHeight / 208
			+ 0;

	public static int cardWidth = 110 * Layout.displayHeight / 208
			+ 0;

	public static int smallGap = 8;

	public static int bannerWidth = 100 * Layout.displayHeight / 208
			+ 0;

	public static int textPadding = 15;

	public static int lineWidth = 2;

	public static int maxTextWidth = Layout.canvasHeight - 12;

	public static int itemHeight = 40 * Layout.displayHeight / 208
			+ 0;

	public static int noneFlag = 0;

	public static int zeroFlag = 0;

	public static int minGap = 2;

	public static int minOffset = 0;

	public static int originX = 0;

	public static int contentHeight = 150 * Layout.displayHeight / 208
			+ 0;

	public static int midX = 40;

	public static int itemSpacing = 10;

	public static int shadowOffset = 5;

	public static int dividerHeight = 4;

	public static int maxHeightLimit = 196;

	public static int iconOffset = 18;

	public static int smallOffset = 5;

	public static int largeOffset = 20;

	public static int doubleGap = 2;

	public static int negativeGap = -2;

	public static int negativeLarge = -40;

	/**
	 * Drop shadow offset used by Dialog.
	 */
	public static int unitSize = 1;

	public static int negativeBorder = -46;

	public static byte[] byteBuffer = new byte[1];

}
