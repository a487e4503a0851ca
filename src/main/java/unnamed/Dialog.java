/*
 * Builds, sizes, paints and drives on-screen message boxes and item lists, with one shown at a
 * time through the static current field. A constructor fills the text or item lines. wrapText
 * breaks them by font width, recalculateSize and layout turn them into a size and a centered
 * position, and drawContents paints the frame, buttons, scroll arrows and lines. setActive
 * installs a dialog. On each tick, updateActive expires it or feeds it keys through handleInput,
 * and drawActive paints it; callers read the result from getSelection once a key closes it.
 * loadSprites must run before constructing or painting, because applyMode and drawing read
 * frameSheet and spriteSheet.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import root.SimsApp;

public class Dialog {

	public static final Font monoSmallFont = Font.getFont(
			Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final Font monoMediumFont = Font.getFont(
			Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final Font proportionalSmallFont = Font.getFont(
			Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final Font proportionalMediumFont = Font.getFont(
			Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final Font systemSmallFont = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final Font systemMediumFont = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/**
	 * Both text fonts use the medium proportional face on displays narrower than 200 pixels and
	 * the small one otherwise.
	 */
	public static final Font titleFont = Layout.displayWidth < 200 ? proportionalMediumFont : proportionalSmallFont;

	public static final Font bodyFont = Layout.displayWidth < 200 ? proportionalMediumFont : proportionalSmallFont;

	/**
	 * resetState copies these defaults in; e.g. a 240 by 320 display gives 192 by 224.
	 */
	public static final int maxWidth = Layout.displayWidth * 8 / 10;

	public static int maxHeight = Layout.displayHeight * 7 / 10;

	/**
	 * Inset, in pixels, from the box edges at which drawContents places buttons and scroll arrows.
	 */
	private static int borderWidth = 6;
	public static Dialog current;
	/**
	 * drawActive and updateActive act only while this is set; expiry or a close key clears it.
	 */
	public static boolean active;
	public static boolean initialized;
	public static SpriteSheet spriteSheet;
	private static SpriteSheet frameSheet;
	/**
	 * Absolute time in milliseconds at which the current dialog deactivates, or -1 when only a key
	 * can close it.
	 */
	private static long expiryTime;
	public String imagePath;
	public Font font;
	/**
	 * handleInput ignores all keys until this is set.
	 */
	public boolean ready;
	public boolean dirty;
	public boolean autoHeight;
	public int left;
	public int top;
	/**
	 * x anchor used for every text line instead of the padded left edge when alignFlags bit 1 is
	 * set.
	 */
	public int textX;
	public int width;
	public int height;
	public int textColor;
	public int backColor;
	public int lineGap;
	/**
	 * 0 draws no buttons; 1 draws one button and reports 1 when closed; 2 draws a pair toggled by
	 * keys 4 and 8 and reports yes; 3 is a list that reports the selected item.
	 */
	public int type;
	/**
	 * Item index counted from the first item after any title; only type 3 moves it.
	 */
	public int selected;
	public int previousSelected;
	public Vector lines;
	private Vector disabledItems;
	/**
	 * For each wrapped line, the index of the item it came from (-1 for title lines), so every
	 * line of a multi-line item is colored as one.
	 */
	private Vector lineIndexes;
	private Image icon;
	private Image cachedImage;
	private String text;
	private boolean scrollable;
	private boolean yes;
	private boolean closed;
	private boolean hasIcon;
	private boolean firstFrame;
	private boolean allowBack;
	private boolean allowCancel;
	/**
	 * Mode 0 paints in screen coordinates with a plain rectangle, 1 tiles a sprite frame, and 2
	 * fills the display inset by padding; nonzero modes paint translated to left and top.
	 */
	private int mode;
	private int scrollOffset;
	private int itemCount;
	/**
	 * Count of wrapped lines that belong to the title; these are always drawn in textColor.
	 */
	private int topLineCount;
	private int padding;
	private int alignFlags;

	/**
	 * Message dialog in framed mode 1; setText then wraps, sizes and centers the message.
	 */
	public Dialog(String message) {
		this.dirty = true;
		this.autoHeight = true;
		this.lines = new Vector();
		this.lineIndexes = new Vector();
		this.text = "";
		this.firstFrame = true;
		this.allowBack = true;
		this.allowCancel = true;
		this.alignFlags = Graphics.TOP | Graphics.LEFT;
		Throttle.trace(null, 0);
		this.applyMode(1);
		this.setText(message);
	}

	public Dialog(String message, boolean allowBack, boolean allowCancel) {
		this.dirty = true;
		this.autoHeight = true;
		this.lines = new Vector();
		this.lineIndexes = new Vector();
		this.text = "";
		this.firstFrame = true;
		this.allowBack = true;
		this.allowCancel = true;
		this.alignFlags = Graphics.TOP | Graphics.LEFT;
		this.allowBack = allowBack;
		this.allowCancel = allowCancel;
		Throttle.trace(null, 0);
		this.applyMode(1);
		this.setText(message);
	}

	public Dialog(Vector items, int mode, int alignFlags, int selectedIndex, boolean allowBack, boolean allowCancel) {
		this(items, null, null, null, mode, alignFlags, selectedIndex, allowBack, allowCancel);
	}

	public Dialog(Vector items, Vector disabled, int mode, int alignFlags, int selectedIndex, boolean allowBack,
			boolean allowCancel) {
		this(items, disabled, null, null, mode, alignFlags, selectedIndex, allowBack, allowCancel);
	}

	/**
	 * Builds a list by wrapping each item at the default width and flattening the pieces into
	 * lines, with lineIndexes recording the owning item of each line. A non-null title is inserted
	 * at index 0 of the caller's items vector, so that vector gains an element.
	 */
	public Dialog(Vector items, Vector disabled, String title, Image icon, int modeVal, int alignFlags,
			int selectedIndex, boolean allowBack, boolean allowCancel) {
		this.dirty = true;
		this.autoHeight = true;
		this.lines = new Vector();
		this.lineIndexes = new Vector();
		this.text = "";
		this.firstFrame = true;
		this.allowBack = true;
		this.allowCancel = true;
		this.alignFlags = Graphics.TOP | Graphics.LEFT;
		this.selected = selectedIndex;
		this.allowBack = allowBack;
		this.allowCancel = allowCancel;
		Throttle.trace(null, 0);
		// Must precede wrapping, since it sets the width and font that wrapText reads.
		this.resetState();
		Vector flatItems;
		boolean hasTitleItem = false;
		if (title != null) {
			hasTitleItem = true;
			items.insertElementAt(title, 0);
		}

		this.lines = new Vector();
		flatItems = new Vector();
		Enumeration itemVec = items.elements();

		int itemIndex;
		for (itemIndex = 0; itemVec.hasMoreElements(); ++itemIndex) {
			String currentItem = (String) itemVec.nextElement();
			// wrapText clears this.lines and refills it with one item's pieces, so they are copied
			// out before the next item.
			this.wrapText(currentItem, this.width);
			Enumeration flatItemVec = this.lines.elements();

			while (flatItemVec.hasMoreElements()) {
				flatItems.addElement(flatItemVec.nextElement());
				this.lineIndexes.addElement(new Integer(itemIndex - (hasTitleItem ? 1 : 0)));
				if (hasTitleItem && itemIndex == 0) {
					++this.topLineCount;
				}
			}
		}

		this.lines = flatItems;
		// The title is not counted; e.g. a title plus three items gives 3.
		this.itemCount = items.size() - (hasTitleItem ? 1 : 0);
		itemIndex = this.selected;

		// move the initial selection past disabled items
		while (disabled != null && disabled.contains(new Integer(itemIndex))) {
			++itemIndex;
			if (itemIndex >= this.itemCount) {
				itemIndex = 0;
			}

			// Stops after one full cycle when every item is disabled, leaving the original index;
			// e.g. 4 items, start 2, disabled {2,3} ends on 0.
			if (itemIndex == this.selected) {
				break;
			}
		}

		this.selected = itemIndex;
		// Items were wrapped before this sets the mode's padding, so layout sees that padding but
		// wrapText did not.
		this.applyMode(modeVal);
		this.type = 3;
		this.ready = true;
		this.left = this.padding;
		this.top = this.padding;
		this.icon = icon;
		this.hasIcon = this.icon != null;
		this.disabledItems = disabled;
		this.alignFlags = alignFlags;
		// Derives the size from the wrapped lines and centers the box.
		this.layout();
	}

	/**
	 * Free-positioned text box: a height of 0 leaves autoHeight on so the text decides it, and a
	 * non-empty imagePath is loaded as the icon. modal sets mode 1 directly, without applyMode, so
	 * the caller's padding and colors stay.
	 */
	public Dialog(String imagePath, String text, boolean modal, int left, int top, int width, int height, int lineGap,
			int padding, int textColor, int backColor, int alignFlags, boolean allowBack, boolean allowCancel) {
		this.dirty = true;
		this.autoHeight = true;
		this.lines = new Vector();
		this.lineIndexes = new Vector();
		this.text = "";
		this.firstFrame = true;
		this.allowBack = true;
		this.allowCancel = true;
		this.alignFlags = Graphics.TOP | Graphics.LEFT;
		this.allowBack = allowBack;
		this.allowCancel = allowCancel;
		Throttle.trace(null, 0);
		this.text = text;
		if (height != 0) {
			this.autoHeight = false;
		}

		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.textColor = textColor;
		this.font = bodyFont;
		this.backColor = backColor;
		this.lineGap = lineGap;
		this.padding = padding;
		this.imagePath = imagePath;
		this.alignFlags = alignFlags;
		if (modal) {
			this.mode = 1;
		}

		// Wraps within the width minus twice the padding.
		this.recalculateSize();
		// With bit 1 set, the text x is the middle of the box: measured from its left edge, or in
		// mode 0, which paints in screen coordinates, from the screen's.
		if ((alignFlags & 1) != 0) {
			this.textX = this.mode == 0 ? this.left + this.width / 2 : this.width / 2;
		} else {
			this.textX = this.left;
		}
	}

	public Dialog(String text, boolean modal, int left, int top, int alignFlags) {
		// Full canvas width, automatic height, no padding or line gap.
		this(null, text, modal, left, top, Layout.canvasWidth, 0, 0, 0, 16510213, 603783, alignFlags, true, true);
	}

	public Dialog(String text, boolean modal, int left, int top, int textColor, int alignFlags) {
		this(null, text, modal, left, top, Layout.canvasWidth, 0, 0, 0, textColor, 603783, alignFlags, true, true);
	}

	/**
	 * Loads both sprite sheets once; initialized makes later calls do nothing.
	 */
	public static void loadSprites() {
		if (!initialized) {
			spriteSheet = new SpriteSheet(34795, 0, false);
			frameSheet = new SpriteSheet(34796, 0, false);
			initialized = true;
		}

	}

	/**
	 * The constructor sized the text as type 0, so setText runs again after the type is set,
	 * adding the button row for types 1 and 2; the dialog stays active until a key closes it.
	 */
	public static Dialog show(String text, int type) {
		Dialog dialog = new Dialog(text);
		dialog.type = type;
		dialog.ready = true;
		dialog.setText(text);
		setActive(dialog, -1);
		return dialog;
	}

	/**
	 * applyMode runs before setText so that layout uses the chosen mode's padding.
	 */
	public static Dialog showWithOptions(String text, int type, int mode, boolean allowBack, boolean allowCancel) {
		Dialog dialog = new Dialog(text, allowBack, allowCancel);
		dialog.type = type;
		dialog.ready = true;
		dialog.applyMode(mode);
		dialog.setText(text);
		setActive(dialog, -1);
		return dialog;
	}

	/**
	 * -1 means no timeout; otherwise e.g. 3000 deactivates the dialog three seconds from now.
	 */
	public static void setActive(Dialog dialog, int duration) {
		current = dialog;
		if (duration == -1) {
			expiryTime = -1L;
		} else {
			expiryTime = System.currentTimeMillis() + duration;
		}

		active = true;
	}

	public static void drawActive(Graphics g) {
		if (active) {
			current.paint(g);
		}

	}

	/**
	 * After a dialog is activated, the first update only clears firstFrame, so keys are read from
	 * the second update onward.
	 */
	public static void updateActive() {
		if (active && expiryTime != -1L) {
			active = System.currentTimeMillis() < expiryTime;
		}

		if (active) {
			if (current.firstFrame) {
				current.firstFrame = false;
			} else {
				current.handleInput();
			}
		}

	}

	/**
	 * Width is the widest line plus twice the padding plus the icon width. Height is lines times
	 * (font height plus lineGap) plus twice the padding, plus a button row for types 1 and 2, and
	 * at least the icon height plus padding; e.g. 3 lines, font 12, gap 2, padding 8 give 58. The
	 * stored height is only lowered to that value, never raised. The box is then centered, and
	 * lifted 21 pixels in game states 9 and 10.
	 */
	public void layout() {
		this.width = 2 * this.padding;
		int iw = this.width;
		int w;
		if (this.icon != null) {
			iw = this.width + this.icon.getWidth();
		}

		for (w = 0; w < this.lines.size(); ++w) {
			int lw = iw + this.font.stringWidth(this.lines.elementAt(w).toString());
			if (this.width < lw) {
				this.width = lw;
			}
		}

		if (this.icon != null) {
			w = 2 * this.padding + this.icon.getHeight();
		} else {
			w = 2 * this.padding;
		}

		int h = this.lines.size() * (this.font.getHeight() + this.lineGap) + 2 * this.padding;
		switch (this.type) {
		case 1:
		case 2:
			h += spriteSheet.getFrameHeight(11);
			break;
		case 3:
		default:
		}

		if (h < w) {
			h = w;
		}

		if (this.height > h) {
			this.height = h;
		}

		this.left = Layout.displayHalfWidth - this.width / 2;
		this.top = Layout.displayHalfHeight - this.height / 2;
		if (SimsApp.instance.gameState == 9 || SimsApp.instance.gameState == 10) {
			this.top -= 21;
		}

		// Only a negative top is changed, and then to 8 pixels.
		if (this.top < 0) {
			this.top = 8;
		}

		// Mode 0 paints untranslated, so a centered x is the display center; other modes use half
		// the box width.
		if ((this.alignFlags & 1) != 0) {
			if (this.mode != 0) {
				this.textX = this.width / 2;
			} else {
				this.textX = Layout.displayHalfWidth;
			}
		} else {
			this.textX = this.left;
		}

		this.dirty = true;
	}

	public void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
	}

	/**
	 * Returns -1 until a key closes the dialog, and afterwards as well for type 0.
	 */
	public int getSelection() {
		if (this.closed) {
			switch (this.type) {
			case 1:
				return 1;
			case 2:
				return this.yes ? 1 : 0;
			case 3:
				return this.selected;
			}
		}

		return -1;
	}

	/**
	 * resetState clears position, size and colors before rewrapping, and layout then recenters the
	 * box.
	 */
	public void setText(String text) {
		this.text = text;
		this.resetState();
		this.recalculateSize();
		this.layout();
		this.dirty = true;
	}

	/**
	 * Rewraps and resizes but keeps position and colors, because resetState and layout are
	 * skipped.
	 */
	public void updateText(String text) {
		this.text = text;
		this.recalculateSize();
		this.dirty = true;
	}

	/**
	 * The wrap width is taken before a loaded icon widens the box. With autoHeight, the height
	 * follows the text up to maxHeight, beyond which it is capped and scrolling turns on; e.g. a
	 * cap of 224 and a text height of 300 give 224 and a scrollable box. A fixed height below the
	 * text height also turns scrolling on. cachedImage is dropped because the content changed.
	 */
	public void recalculateSize() {
		if (this.text == null) {
			Throttle.report(true, null);
		}

		this.hasIcon = false;
		int w = this.width - 2 * this.padding;
		if (this.imagePath != null && this.imagePath.length() > 0) {
			this.icon = Gfx.loadImage(this.imagePath, false);
			if (this.icon == null) {
				Throttle.trace(null, 0);
			}
		}

		if (this.icon != null) {
			this.hasIcon = true;
			this.width += this.icon.getWidth();
		}

		int h = this.wrapText(this.text, w);
		switch (this.type) {
		case 1:
		case 2:
			h += spriteSheet.getFrameHeight(11);
			break;
		case 3:
		default:
		}

		if (this.autoHeight) {
			if (h <= maxHeight) {
				this.height = h;
			} else {
				this.height = maxHeight;
				this.scrollable = true;
			}
		}

		if (this.height < h) {
			this.scrollable = true;
		}

		Throttle.trace(null, 0);
		this.cachedImage = null;
	}

	/**
	 * Leaves mode, padding, backColor, selection and scroll offset untouched.
	 */
	public void resetState() {
		this.left = 0;
		this.top = 0;
		this.autoHeight = true;
		this.dirty = true;
		this.cachedImage = null;
		this.lineGap = 0;
		this.width = maxWidth;
		this.height = maxHeight;
		this.textColor = 16777215;
		this.font = bodyFont;
	}

	/**
	 * Nonzero modes draw in box-local coordinates, so the origin is shifted and shifted back
	 * afterwards.
	 */
	public void paint(Graphics g) {
		if (this.mode != 0) {
			g.translate(this.left, this.top);
		}

		this.drawContents(g);
		if (this.mode != 0) {
			g.translate(-this.left, -this.top);
		}

	}

	/**
	 * Mode 1 sets padding to the frame cell height, so text starts inside the tiled border. Mode 2
	 * insets the box by whatever padding is already set.
	 */
	private void applyMode(int newMode) {
		this.mode = newMode;
		switch (this.mode) {
		case 1:
			this.padding = frameSheet.getFrameHeight(0);
			this.backColor = 7043526;
			break;
		case 2:
			this.left = this.padding;
			this.top = this.padding;
			this.backColor = 603783;
			this.width = Layout.displayWidth - 2 * this.padding;
			this.height = Layout.displayHeight - 2 * this.padding;
			break;
		default:
			this.backColor = 603783;
		}

	}

	/**
	 * Keys 1 and 2 scroll one line and, in lists, step the selection with wraparound past disabled
	 * items. Keys 256 and 512 need allowCancel and key 1024 needs allowBack to deactivate the
	 * dialog, and 1024 leaves closed false, so getSelection stays -1.
	 */
	private void handleInput() {
		if (this.ready) {
			GameScreen screen = GameScreen.instance;
			int selection = this.selected;
			int count = this.type == 3 ? this.itemCount : this.lines.size();
			// the current selection is disabled: move to the next enabled item
			if (this.type == 3 && this.disabledItems != null && this.disabledItems.contains(new Integer(selection))) {
				// Ends on returning to the start, so a list with every item disabled cannot loop
				// forever.
				do {
					++selection;
					if (selection >= count) {
						selection = 0;
					}
				} while (this.disabledItems.contains(new Integer(selection)) && selection != this.selected);

				this.dirty = true;
			}

			if (screen.isHeld(1)) {
				Throttle.trace(null, 0);
				if (this.scrollable && this.scrollOffset > 0) {
					--this.scrollOffset;
					this.dirty = true;
				}

				if (this.type == 3) {
					// e.g. 4 items, selected 0, item 3 disabled: wraps to 3, skips it and lands on
					// 2.
					do {
						--selection;
						if (selection < 0) {
							selection = count - 1;
						}
					} while (this.disabledItems != null && this.disabledItems.contains(new Integer(selection)) && selection != this.selected);

					this.dirty = true;
				}
			} else if (screen.isHeld(2)) {
				Throttle.trace(null, 0);
				// Capped at count here; drawContents clamps it again to the visible range.
				if (this.scrollable && this.scrollOffset < count) {
					++this.scrollOffset;
					this.dirty = true;
				}

				if (this.type == 3) {
					do {
						++selection;
						if (selection >= count) {
							selection = 0;
						}
					} while (this.disabledItems != null && this.disabledItems.contains(new Integer(selection)) && selection != this.selected);

					this.dirty = true;
				}
			}

			// previousSelected holds the last distinct selection.
			if (selection != this.selected) {
				this.previousSelected = this.selected;
				this.selected = selection;
			}

			switch (this.type) {
			// After toggling yes, type 2 falls through to the shared close handling.
			case 2:
				if (screen.isHeld(8)) {
					this.yes = false;
					this.dirty = true;
				}

				if (screen.isHeld(4)) {
					this.yes = true;
					this.dirty = true;
				}
			case 0:
			case 1:
			case 3:
				if (screen.isHeld(256) || screen.isHeld(512) || screen.isHeld(1024)) {
					if ((!screen.isHeld(1024) || this.allowBack) && (!screen.isHeld(512) || this.allowCancel)
							&& (!screen.isHeld(256) || this.allowCancel)) {
						active = false;
						if (!screen.isHeld(1024)) {
							this.closed = true;
						}
					}
				}
			default:
			}
		}

	}

	/**
	 * Fills the interior, tiles edge cells along the top, bottom and sides in cellSize steps, then
	 * draws the corners last over any overlap; e.g. a width of 100 with 8-pixel cells gives
	 * (100-8)/8 = 11 top tiles from left+8.
	 */
	private void drawFrame(Graphics g, int left, int top) {
		int cellSize = frameSheet.getFrameHeight(0);
		g.setColor(this.backColor);
		g.fillRect(left + cellSize, top + cellSize, this.width - 2 * cellSize, this.height - 2 * cellSize);
		int cols = (this.width - cellSize) / cellSize;
		int rows = (this.height - cellSize) / cellSize;
		int curLeft = left + cellSize;
		int curTop = top + cellSize;
		int bottom = top + this.height - cellSize;
		int right = left + this.width - cellSize;

		int i;
		for (i = 0; i < cols; ++i) {
			frameSheet.drawFrame(g, 1, curLeft, top, true, Graphics.TOP | Graphics.LEFT);
			frameSheet.drawFrame(g, 6, curLeft, bottom, true, Graphics.TOP | Graphics.LEFT);
			curLeft += cellSize;
		}

		for (i = 0; i < rows; ++i) {
			frameSheet.drawFrame(g, 3, left, curTop, true, Graphics.TOP | Graphics.LEFT);
			frameSheet.drawFrame(g, 4, right, curTop, true, Graphics.TOP | Graphics.LEFT);
			curTop += cellSize;
		}

		frameSheet.drawFrame(g, 0, left, top, true, Graphics.TOP | Graphics.LEFT);
		frameSheet.drawFrame(g, 2, left + this.width - cellSize, top, true, Graphics.TOP | Graphics.LEFT);
		frameSheet.drawFrame(g, 5, left, top + this.height - cellSize, true, Graphics.TOP | Graphics.LEFT);
		frameSheet.drawFrame(g, 7, left + this.width - cellSize, top + this.height - cellSize, true, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * bottomStart is the height left for text lines; buttons subtract their row from it, and
	 * scrolling subtracts the arrow rows.
	 */
	private void drawContents(Graphics g) {
		int left = this.left;
		int top = this.top;
		if (this.mode != 0) {
			left = 0;
			top = 0;
		}

		int textLeft = left + this.padding;
		int textTop = top + this.padding;
		if (this.mode == 1) {
			this.drawFrame(g, left, top);
		} else if (this.mode != 2) {
			g.setColor(this.backColor);
			g.fillRect(left, top, this.width, this.height);
			g.setColor(this.textColor);
			g.drawRect(left, top, this.width, this.height);
		} else {
			g.setColor(this.backColor);
			g.fillRect(left, top, this.width, this.height);
		}

		if (this.hasIcon) {
			g.drawImage(this.icon, textLeft, textTop, Graphics.TOP | Graphics.LEFT);
			textLeft += this.icon.getWidth();
		}

		g.setFont(this.font);
		g.setColor(this.textColor);
		int lineHeight = this.font.getHeight();
		int bottomStart = this.height - 2 * this.padding;
		int right = left + this.width - borderWidth;
		int bottom = top + this.height - borderWidth;
		int innerLeft = left + borderWidth;
		int innerTop = top + borderWidth;
		boolean renderExtras = false;
		int buttonFrame = spriteSheet.getFrameHeight(12);
		switch (this.type) {
		case 0:
			break;
		case 1:
			spriteSheet.drawFrame(g, 12, innerLeft, bottom - buttonFrame, false, 0);
			bottomStart -= buttonFrame;
			renderExtras = true;
			break;
		case 2: {
			int rightButton = 13;
			int leftButton = 12;
			if (!this.yes) {
				rightButton = 14;
				leftButton = 11;
			}

			spriteSheet.drawFrame(g, rightButton, right - spriteSheet.getFrameHeight(rightButton),
					bottom - buttonFrame, false, 0);
			spriteSheet.drawFrame(g, leftButton, innerLeft, bottom - buttonFrame, false, 0);
			bottomStart -= buttonFrame;
			renderExtras = true;
			break;
		}
		case 3:
			// Lists move the bottom edge down and the top edge up by the arrow height, adjusted by
			// the Layout list offsets, so the arrows sit outside the text.
			bottom += spriteSheet.getFrameHeight(8) + Layout.listBottomOffset;
			innerTop = innerTop - spriteSheet.getFrameHeight(8) + Layout.listTopOffset;
			g.setColor(5068019);
			break;
		default:
			Throttle.trace(null, 0);
		}

		// Also turns scrolling on when the lines need more than bottomStart; e.g. 10 lines of 14
		// pixels need 140.
		if (!this.scrollable && this.lines.size() * (lineHeight + this.lineGap) > bottomStart) {
			this.scrollable = true;
		}

		int firstLine = 0;
		int visibleLines = bottomStart / (lineHeight + this.lineGap);
		if (this.scrollable) {
			// The arrows take their room before the lines that fit are counted.
			int arrowHeight = spriteSheet.getFrameHeight(8);
			bottomStart -= arrowHeight;
			textTop += arrowHeight;
			// With a button row only one arrow height is taken from bottomStart; without one, two
			// are taken.
			if (!renderExtras) {
				bottomStart -= arrowHeight;
			}

			visibleLines = bottomStart / (lineHeight + this.lineGap);
			// maxOffset is the highest first line that still fills the window; e.g. 12 lines with
			// 5 visible give 7. The down arrow changes frame at maxOffset and the up arrow at 0.
			int maxOffset = this.lines.size() - visibleLines;
			if (this.scrollOffset > maxOffset) {
				this.scrollOffset = maxOffset;
			}

			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			}

			firstLine = this.scrollOffset;
			int arrowWidth = spriteSheet.getFrameWidth(8);
			int downArrowFrame = this.scrollOffset < maxOffset ? 8 : 4;
			int arrowX = left + this.width / 2 - arrowWidth / 2;
			int downArrowY = bottom - arrowHeight;

			spriteSheet.drawFrame(g, downArrowFrame, arrowX, downArrowY, true, 0);
			int upArrowFrame = this.scrollOffset > 0 ? 7 : 3;
			arrowX = left + this.width / 2 - arrowWidth / 2;
			int upArrowY = innerTop;
			if (this.mode == 0) {
				upArrowY -= 5;
			}

			spriteSheet.drawFrame(g, upArrowFrame, arrowX, upArrowY, true, 0);
		}

		if ((this.alignFlags & 1) != 0) {
			textLeft = this.textX;
		}

		for (int line = firstLine; line < this.lines.size() && line - firstLine < visibleLines; ++line) {
			int y = textTop + (line - firstLine) * (lineHeight + this.lineGap);
			// drop shadow
			if (this.textColor != 0) {
				// The shadow is offset by Layout.textShadowOffset and is skipped when the text is
				// already black.
				g.setColor(0);
				g.drawString(this.lines.elementAt(line).toString(), textLeft + Layout.textShadowOffset,
						y + Layout.textShadowOffset, this.alignFlags);
			}

			// Title lines use textColor. In a list, the selected item's lines get the highlight
			// color unless that item is disabled, and lines of disabled items get a fixed disabled
			// color.
			if (line < this.topLineCount) {
				g.setColor(this.textColor);
			} else if (this.type != 3
					|| ((Integer) this.lineIndexes.elementAt(line)).intValue() != this.selected
					|| this.disabledItems != null && this.disabledItems.contains(new Integer(this.selected))) {
				if (this.type == 3 && this.disabledItems != null
						&& this.disabledItems.contains(this.lineIndexes.elementAt(line))) {
					g.setColor(6710886);
				} else {
					g.setColor(this.textColor);
				}
			} else {
				g.setColor(5890657);
			}

			g.drawString(this.lines.elementAt(line).toString(), textLeft, y, this.alignFlags);
		}

	}

	/**
	 * Rebuilds this.lines and returns twice the padding plus one line height, with one more line
	 * per break; e.g. padding 8, font 12 and gap 2 give 30 for one line. Text narrower than
	 * maxWidth stays whole. Otherwise words are appended while the line stays under maxWidth, and
	 * a null element or the token "\n " forces a break. An overflowing word starts the next line,
	 * after an empty line when it came first.
	 */
	private int wrapText(String text, int maxWidth) {
		StringBuffer currentText = new StringBuffer("");
		this.lines.removeAllElements();
		int lineHeight = this.font.getHeight();
		int height = 2 * this.padding + lineHeight + this.lineGap;
		if (this.font.stringWidth(text) < maxWidth) {
			this.lines.addElement(text);
			return height;
		} else {
			Vector words = Gfx.split(text, ' ');

			for (int s = 0; s < words.size(); ++s) {
				Object word = words.elementAt(s);
				if (word == null) {
					this.lines.addElement(currentText.toString());
					height += lineHeight + this.lineGap;
					currentText.delete(0, currentText.length());
				} else {
					String wrd = (String) word;
					if (!wrd.equals("\n ") && this.font.stringWidth(currentText.toString() + wrd) < maxWidth) {
						currentText.append(wrd);
					} else {
						this.lines.addElement(currentText.toString());
						height += lineHeight + this.lineGap;
						currentText.delete(0, currentText.length());
						if (!wrd.equals("\n ")) {
							currentText.append(wrd);
						}
					}
				}
			}

			this.lines.addElement(currentText.toString());
			return height;
		}
	}

	/**
	 * drawContents clamps this to the valid range on the next paint.
	 */
	public void setScrollOffset(int offset) {
		this.scrollOffset = offset;
		this.dirty = true;
	}

}
