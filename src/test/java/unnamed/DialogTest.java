/*
 * Drives Dialog in the paused emulator: message boxes, yes/no, lists with disabled items and
 * wrap-around, the right soft key as back, timed boxes, wrapping and scrolling text, and a
 * positioned box with an icon shown as a window. press steps one frame in the order SimsApp.run
 * uses, and shown runs a dialog's first frame, which reads no keys, so a later press reaches it;
 * pauseFrames stops the frame loop before each test and resume starts it again and clears
 * Dialog.active.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import root.Emulator;
import root.SimsApp;

public class DialogTest {

	/**
	 * Key codes for the cursor, fire and soft keys, the same ones GameTest maps to actions.
	 */
	private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static final int FRAME = 0x907050, SPRITES = 0xE0E0E0, PHONE = 0x10C0F0;

	@Before
	public void pauseFrames() throws Exception {
		Emulator.startPaused();
	}

	@After
	public void resume() {
		Dialog.active = false;
		SimsApp.instance.setPaused(false);
	}

	/**
	 * One frame with the key pressed and released in it; the first frame of a dialog reads no keys.
	 */
	private static void press(int key) {
		GameScreen.instance.keyPressed(key);
		GameScreen.instance.keyReleased(key);
		// Both key events come before the update, so the dialog sees a fresh press, as in a frame
		// where the key was pressed and released.
		Dialog.updateActive();
		GameScreen.instance.shiftKeyState(false);
	}

	private static Dialog shown(Dialog dialog) {
		// -1 is the second argument of setActive; the timed test passes 100 instead and the box
		// closes on its own.
		Dialog.setActive(dialog, -1);
		Dialog.updateActive();
		return dialog;
	}

	@Test
	public void stringTable() throws Exception {
		assertEquals("Money", GameScreen.instance.getString(0));
		assertEquals("No", GameScreen.instance.getString(4));
	}

	@Test
	public void messageBoxClosesOnFireOrLeftSoftKey() throws Exception {
		Dialog box = Dialog.show("Hello", 1);
		int[] rgb = Emulator.paint();
		assertEquals(FRAME, Emulator.at(rgb, box.left + 1, box.top + 1));
		assertEquals(SPRITES, Emulator.at(rgb, box.left + 7, box.top + box.height - 7));
		Dialog.updateActive();
		// The first frame reads no keys, so no choice is made yet and the selection is -1.
		assertEquals(-1, box.getSelection());
		press(FIRE);
		assertFalse(Dialog.active);
		// Fire closes the kind 1 box with selection 1; the left soft key gives the same below.
		assertEquals(1, box.getSelection());

		box = shown(Dialog.show("Hello", 1));
		press(LEFT_SOFT);
		assertEquals(1, box.getSelection());
	}

	@Test
	public void yesNo() throws Exception {
		Dialog box = shown(Dialog.show("Sure?", 2));
		press(LEFT);
		press(FIRE);
		// Left then fire picks 1, right then fire picks 0.
		assertEquals(1, box.getSelection());
		box = shown(Dialog.show("Sure?", 2));
		press(RIGHT);
		press(FIRE);
		assertEquals(0, box.getSelection());
	}

	@Test
	public void listPassesOverDisabledItemsAndWraps() throws Exception {
		Vector items = new Vector();
		items.addElement("A");
		items.addElement("B");
		items.addElement("C");
		items.addElement("D");
		Vector disabled = new Vector();
		disabled.addElement(new Integer(1));
		// Item 1 is disabled, so from 0 one DOWN skips it to 2, two more reach 3 and wrap to 0, UP
		// wraps to 3, and two UPs go 2 then 0 past the disabled item.
		Dialog list = shown(new Dialog(items, disabled, "Title", null, 1, 20, 0, true, true));
		press(DOWN);
		assertEquals(2, list.selected);
		press(DOWN);
		press(DOWN);
		assertEquals(0, list.selected);
		press(UP);
		assertEquals(3, list.selected);
		press(UP);
		press(UP);
		assertEquals(0, list.selected);
		press(FIRE);
		assertEquals(0, list.getSelection());

		// With every item disabled nothing hangs and the selection stays.
		disabled.addElement(new Integer(0));
		items.removeAllElements();
		items.addElement("A");
		items.addElement("B");
		list = shown(new Dialog(items, disabled, 3, 20, 0, true, true));
		press(DOWN);
		press(UP);
		press(FIRE);
		assertEquals(0, list.getSelection());

		// Lines that fit the box but not inside its padding scroll, so the last item shows when chosen.
		items.removeAllElements();
		// n = maxHeight / lineHeight lines together are at most maxHeight high, so the box is
		// exactly maxHeight tall, yet its padding leaves less room than the lines need.
		int lineHeight = Dialog.bodyFont.getHeight();
		for (int i = 0; i < Dialog.maxHeight / lineHeight; i++) {
			items.addElement("Item");
		}
		list = shown(new Dialog(items, 1, 20, 0, true, true));
		assertEquals(Dialog.maxHeight, list.height);
		Emulator.paint();
		for (int i = 1; i < items.size(); i++) {
			press(DOWN);
		}
		// After stepping down to the last item, 0x59E261 inside the box is taken as that item
		// being drawn in view.
		assertTrue(Emulator.count(Emulator.paint(), 0x59E261, list.left, list.top, list.width, list.height) > 0);
	}

	@Test
	public void rightSoftKeyHidesOnlyWhereBackIsAllowed() throws Exception {
		Dialog box = Dialog.showWithOptions("Back?", 1, 1, true, true);
		// The first frame is run here by hand, as shown would.
		Dialog.updateActive();
		press(RIGHT_SOFT);
		assertFalse(Dialog.active);
		// Back closes the box without a choice, so the selection stays -1.
		assertEquals(-1, box.getSelection());

		box = Dialog.showWithOptions("Back?", 1, 1, false, true);
		Dialog.updateActive();
		press(RIGHT_SOFT);
		// Without back the right soft key is ignored and fire still chooses 1.
		assertTrue(Dialog.active);
		press(FIRE);
		assertEquals(1, box.getSelection());
	}

	@Test
	public void timedBoxGoesAwayThroughTheFrameLoop() throws Exception {
		// Frames must run for the timed box to close: the loop's Dialog.updateActive counts it
		// down.
		SimsApp.instance.setPaused(false);
		Dialog.setActive(new Dialog("Soon gone"), 100);
		assertTrue(Dialog.active);
		Thread.sleep(400);
		assertFalse(Dialog.active);
	}

	@Test
	public void longTextWrapsAndScrolls() throws Exception {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 80; i++) {
			text.append("word").append(i).append(' ');
		}
		Dialog box = shown(Dialog.show(text.toString().trim(), 0));
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < box.lines.size(); i++) {
			String line = (String) box.lines.elementAt(i);
			// Each wrapped line is narrower than Dialog.maxWidth.
			assertTrue(box.font.stringWidth(line) < Dialog.maxWidth);
			joined.append(line);
		}
		assertTrue(box.lines.size() > 10);
		// Gfx.split keeps each separator with its word, so joining the lines gives the text back
		// exactly.
		assertEquals(text.toString().trim(), joined.toString());

		int[] before = Emulator.paint();
		int arrowX = box.left + box.width / 2;
		// The down arrow sprite sits at the middle of the bottom edge, 8 px up, while more lines
		// are below.
		assertEquals(SPRITES, Emulator.at(before, arrowX, box.top + box.height - 8));
		press(DOWN);
		assertFalse(java.util.Arrays.equals(before, Emulator.paint()));

		// Past the end the offset is clamped on paint, so one step up shows other lines.
		box.setScrollOffset(1000);
		before = Emulator.paint();
		press(UP);
		assertFalse(java.util.Arrays.equals(before, Emulator.paint()));

		// A box that does not scroll ignores the offset.
		box = shown(Dialog.show("Hello", 0));
		before = Emulator.paint();
		box.setScrollOffset(1);
		// The two paints are equal pixel for pixel.
		assertArrayEquals(before, Emulator.paint());

		// With one pixel to spare below ten lines, the last line shown stays above the down arrow.
		int height = 16 + 10 * box.font.getHeight() + 1;
		box = shown(new Dialog(null, text.toString(), true, 0, 0, 200, height, 0, 8, 0, 0xFFFFFF, 20, true, true));
		box.setScrollOffset(1000);
		// The top of the down arrow, frame 8 of the sprite sheet, 6 px above the bottom edge; the
		// band from there down must hold no pixel of colour 0.
		int arrowTop = height - 6 - Dialog.spriteSheet.getFrameHeight(8);
		assertEquals(0, Emulator.count(Emulator.paint(), 0, 0, arrowTop, 200, height - arrowTop));
	}

	@Test
	public void positionedTextBoxWithIconAndWindows() throws Exception {
		Dialog box = new Dialog("in_game_menus/phone", "Hello there", true, 10, 20, 200, 0, 0, 8, 0xFFFFFF, 0x000080,
				20, true, true);
		// Set as window 0 so GameScreen paints it with the frame.
		SimsApp.instance.windows[0] = box;
		try {
			int[] rgb = Emulator.paint();
			assertEquals(FRAME, Emulator.at(rgb, 11, 21));
			assertEquals(PHONE, Emulator.at(rgb, 19, 29));
			assertEquals(0x000080, Emulator.at(rgb, 200, 36));
			// Text over the 60 by 10 fill block leaves fewer than all 600 of its pixels in the
			// fill colour.
			assertTrue(Emulator.count(rgb, 0x000080, 54, 28, 60, 10) < 600);
		} finally {
			SimsApp.instance.windows[0] = null;
		}

		box.updateText("Other text");
		// updateText keeps the box where it is, while setText lays it out again and moves it.
		assertEquals(10, box.left);
		box.setText("Other text");
		assertTrue(box.left != 10);
	}

}
