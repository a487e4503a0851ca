/*
 * Runs the game in the headless emulator and checks it through pixels and state: the start-up
 * screen and HUD, key states per frame, key-to-action mapping, cheat keys, the sliding panels,
 * what each gameState paints, pause and resume, and the layout taken from the 320 by 240 screen.
 * Every test shares the one SimsApp that Emulator starts, so tests that step frames by hand pause
 * the frame loop first, and backInGame puts gameState, the pause flag and Dialog.active back after
 * each test.
 */
package root;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import unnamed.Actor;
import unnamed.Dialog;
import unnamed.GameScreen;
import unnamed.KeyMapper;
import unnamed.Layout;

public class GameTest {

	/**
	 * Colours the game paints, compared through Emulator.at, which drops the alpha byte; WALL is
	 * the wall fill of TileMap.paintBackground.
	 */
	private static final int WALL = 0x404040, SIM = 0xFF8000, GAUGE = 0xF03030, NEEDS = 0x3060A0, SKILLS = 0xA04090,
			BAR = 0x20E020, BEAD = 0xF0D010, SOFTKEYS = 0x202020, PHONE = 0x10C0F0, FRAME = 0x907050;

	/**
	 * JUnit runs this after every test, failing ones too; because the app is shared, a test left
	 * paused or out of gameState 9 would change what later tests see.
	 */
	@After
	public void backInGame() {
		SimsApp.instance.gameState = 9;
		SimsApp.instance.setPaused(false);
		Dialog.active = false;
	}

	@Test
	public void startsInGameOnTheMapWithTheHud() throws Exception {
		// The first call boots the MIDlet and polls up to 500 times, 10 ms apart, for gameState 9;
		// later calls return the running instance.
		SimsApp app = Emulator.start();
		assertEquals(9, app.gameState);
		assertSame(GameScreen.instance, Display.getDisplay(app).getCurrent());
		int[] rgb = Emulator.paint();
		assertEquals(WALL, Emulator.at(rgb, 0, 0));
		assertEquals(SIM, Emulator.at(rgb, 168, 110));
		assertEquals(GAUGE, Emulator.at(rgb, 169, 58));
		assertEquals(NEEDS, Emulator.at(rgb, 5, 180));
		for (int k = 0; k < 6; k++) {
			// A pixel 3 px into each of the six need bars; startApp set every need to 5120, the
			// top of its range, so each bar should show BAR there.
			assertEquals(BAR, Emulator.at(rgb, new int[] { 87, 128, 164, 202, 243, 284 }[k] + 3, 200));
		}
		assertEquals(SOFTKEYS, Emulator.at(rgb, 5, 230));
		// The needs panel fills a 20 by 10 block of 200 pixels; fewer than 200 of them in NEEDS
		// means the money is drawn over it, since hudFlags bit 4 is set at start-up.
		assertEquals(PHONE, Emulator.at(rgb, 305, 230));
		// The money, right-aligned over the needs panel.
		assertTrue(Emulator.count(rgb, NEEDS, 296, 176, 20, 10) < 200);

		// The frame loop runs: a held key reads as held after two frames.
		GameScreen.instance.keyPressed(50);
		// The sleep spans several frames, Layout.frameDelay apart, so the held key has been
		// through more than one key-state shift; getKeyState(1) reads the action that both 50 and
		// -1 map to.
		Thread.sleep(300);
		assertEquals(8, GameScreen.instance.getKeyState(1));
		GameScreen.instance.keyReleased(50);
	}

	@Test
	public void keysReadPerFrame() throws Exception {
		// With the loop paused, the shiftKeyState calls below are the only frame steps.
		Emulator.startPaused();
		GameScreen screen = GameScreen.instance;
		screen.shiftKeyState(true);
		screen.shiftKeyState(true);
		screen.keyPressed(-1);
		// Traced here: the press reads 1 until a shift, then 2 with isHeld true, then 8 with
		// isHeld false while still down; after release one shift gives 4 and the next gives 1
		// again.
		assertEquals(1, screen.getKeyState(1));
		screen.shiftKeyState(false);
		assertEquals(2, screen.getKeyState(1));
		assertTrue(screen.isHeld(1));
		screen.shiftKeyState(false);
		assertEquals(8, screen.getKeyState(1));
		assertFalse(screen.isHeld(1));
		screen.keyReleased(-1);
		screen.shiftKeyState(false);
		assertEquals(4, screen.getKeyState(1));
		screen.shiftKeyState(false);
		assertEquals(1, screen.getKeyState(1));

		// Pressed and released within one frame still reads as a fresh press in that frame.
		screen.keyPressed(-1);
		screen.keyReleased(-1);
		// The press is still seen in the frame although the release came first, which is why
		// SimsApp.run shifts the key state only after the dialog and paint.
		assertTrue(screen.isHeld(1));
		screen.shiftKeyState(false);
		assertEquals(1, screen.getKeyState(1));

		// hideNotify drops a key still held: it reads as let go instead of held.
		screen.keyPressed(-1);
		screen.shiftKeyState(false);
		// The key is at 2 after one shift; hideNotify makes the next shift give 4, the
		// after-release reading, rather than 8.
		screen.hideNotify();
		screen.shiftKeyState(false);
		assertEquals(4, screen.getKeyState(1));
		// Released so the shared screen carries no held key into later tests.
		screen.keyReleased(-1);
	}

	@Test
	public void digitsComeBeforeKeyMapper() throws Exception {
		Emulator.start();
		GameScreen screen = GameScreen.instance;
		// 50 is the code of '2', which maps to action 1 like the up key -1; -3, -4 and -2 are
		// left, right and down, '5' and fire both give 256, and the soft keys give 512 and 1024.
		assertEquals(1, screen.getGameAction(50));
		assertEquals(1, screen.getGameAction(-1));
		assertEquals(4, screen.getGameAction(-3));
		assertEquals(8, screen.getGameAction(-4));
		assertEquals(2, screen.getGameAction(-2));
		assertEquals(256, screen.getGameAction(53));
		assertEquals(256, screen.getGameAction(-5));
		assertEquals(512, screen.getGameAction(-6));
		assertEquals(1024, screen.getGameAction(-7));
		// KeyMapper would give GAME_D (128) for '#'; the digit table answers first.
		assertEquals(4096, screen.getGameAction(35));
		assertEquals(8192, screen.getGameAction(42));
		// An unmapped code gives 0 from the screen, while KeyMapper itself gives 999 for it in the
		// next test.
		assertEquals(0, screen.getGameAction(1000));
	}

	@Test
	public void keyMapperTableThenCanvas() throws Exception {
		Emulator.start();
		// KeyMapper's table answers first: -4 gives 5 from it, and 49, the code of '1', gives 0
		// even with no canvas.
		assertEquals(5, KeyMapper.getGameAction(GameScreen.instance, -4));
		assertEquals(0, KeyMapper.getGameAction(null, 49));
		assertEquals(999, KeyMapper.getGameAction(null, 1000));
		// With forceCanvasActions set, 49 skips the table: with no canvas it falls to 999 like an
		// unknown code, and with the screen it gives what the screen gives.
		KeyMapper.forceCanvasActions = true;
		try {
			assertEquals(999, KeyMapper.getGameAction(null, 49));
			assertEquals(GameScreen.instance.getGameAction(-1), KeyMapper.getGameAction(GameScreen.instance, -1));
		} finally {
			// A static flag, so it is reset in finally to keep a failing assert from leaking it
			// into other tests.
			KeyMapper.forceCanvasActions = false;
		}
	}

	@Test
	public void cheatKeysOnlyWithTheProperty() throws Exception {
		SimsApp app = Emulator.startPaused();
		assertTrue(SimsApp.cheatsEnabled);
		app.money = 0;
		SimsApp.cheatActive = false;
		// '#' then '*' with cheats on sets money to 1000000, raises every skill to level 5, which
		// is a stat from 5 * 4096 = 20480 to 24575, and sets cheatActive.
		GameScreen.instance.keyPressed(35);
		GameScreen.instance.keyPressed(42);
		assertEquals(1000000, app.money);
		for (int i = 6; i < 11; i++) {
			assertEquals(5, app.getSkillLevel(i));
		}
		assertTrue(SimsApp.cheatActive);

		// With the flag off the same two keys change nothing; finally turns it back on and
		// releases both keys, which were never let go above.
		SimsApp.cheatsEnabled = false;
		try {
			app.money = 0;
			app.setStat(6, 0);
			SimsApp.cheatActive = false;
			GameScreen.instance.keyPressed(35);
			GameScreen.instance.keyPressed(42);
			assertEquals(0, app.money);
			assertEquals(0, app.getSkillLevel(6));
			assertFalse(SimsApp.cheatActive);
		} finally {
			SimsApp.cheatsEnabled = true;
			GameScreen.instance.keyReleased(35);
			GameScreen.instance.keyReleased(42);
		}
	}

	@Test
	public void hudFollowsStatsAndPanelsSlide() throws Exception {
		SimsApp app = Emulator.startPaused();
		app.setStat(0, 0);
		app.gaugeLevel = 10;
		// Need 0 emptied, gauge level 10 and the money bit cleared; all three are put back after
		// the asserts so the later paints see the start-up HUD.
		app.hudFlags &= ~4;
		int[] rgb = Emulator.paint();
		// With need 0 at zero, x 90 inside the first bar shows the panel colour, while the second
		// bar at x 131 still shows BAR.
		assertEquals(NEEDS, Emulator.at(rgb, 90, 200));
		assertEquals(BAR, Emulator.at(rgb, 131, 200));
		// No gauge pixel anywhere above y 176 with gaugeLevel at 10.
		assertEquals(0, Emulator.count(rgb, GAUGE, 0, 0, 320, 176));
		// All 200 pixels of the money block are panel colour once bit 4 is cleared.
		assertEquals(200, Emulator.count(rgb, NEEDS, 296, 176, 20, 10));
		app.setStat(0, 5120);
		app.gaugeLevel = 0;
		app.hudFlags |= 4;

		// The panels slide 2 px a frame; the one shown is drawn over the other.
		app.setStat(6, 5 * 4096);
		app.setStat(7, 0);
		GameScreen.instance.toggleFlip();
		rgb = Emulator.paint();
		// One paint after toggleFlip the needs panel has already slid: its colour is at y 178 but
		// not at y 177.
		assertEquals(NEEDS, Emulator.at(rgb, 5, 178));
		assertTrue(Emulator.at(rgb, 5, 177) != NEEDS);
		for (int i = 0; i < 10; i++) {
			rgb = Emulator.paint();
		}
		// After 11 paints, 22 px of sliding, the skills panel shows at y 210.
		assertEquals(SKILLS, Emulator.at(rgb, 5, 210));
		for (int i = 0; i < 11; i++) {
			rgb = Emulator.paint();
		}
		// After 22 paints the skills panel stands where the needs panel stood at start-up, y 180;
		// skill 6 at level 5 shows a bead at x 94, and x 140 keeps the panel colour.
		assertEquals(SKILLS, Emulator.at(rgb, 5, 180));
		assertEquals(BEAD, Emulator.at(rgb, 94, 200));
		assertEquals(SKILLS, Emulator.at(rgb, 140, 200));
		// Flipping back and 22 more paints return the needs panel to y 180.
		GameScreen.instance.toggleFlip();
		for (int i = 0; i < 22; i++) {
			rgb = Emulator.paint();
		}
		assertEquals(NEEDS, Emulator.at(rgb, 5, 180));
	}

	@Test
	public void screensByGameState() throws Exception {
		SimsApp app = Emulator.startPaused();
		// Each image gets its own colour, so a pixel tells which image drew it.
		SimsApp.backgroundImage = image(320, 240, 0x000011);
		SimsApp.overlayImage = image(20, 20, 0x000022);
		SimsApp.overlayX = 150;
		SimsApp.overlayY = 40;
		for (int i = 0; i < 6; i++) {
			SimsApp.slotImages[i] = image(10, 10, 0x000033);
			SimsApp.slotPositions[i] = new int[] { 20 * i, 200 };
			SimsApp.labelImages[i] = image(10, 10, 0x000044);
			SimsApp.labelPositions[i] = new int[] { 20 * i, 220 };
		}
		app.otherSim = new Actor(1, 1);
		app.windows[3] = new Dialog("first", true, 0, 0, 20);
		app.windows[17] = new Dialog("second", true, 0, 150, 20);
		try {
			// A dialog that the states below either paint, seen as white pixels in the middle of
			// the screen, or leave out.
			Dialog.show("Hi", 0);

			app.gameState = 5;
			int[] rgb = Emulator.paint();
			assertEquals(0x000011, Emulator.at(rgb, 5, 190));
			// State 5 paints the background image, a window frame at the top right and the dialog.
			assertEquals(FRAME, Emulator.at(rgb, 315, 2));
			assertTrue(Emulator.count(rgb, 0xFFFFFF, 100, 80, 120, 80) > 0);

			app.gameState = 7;
			rgb = Emulator.paint();
			assertEquals(SIM, Emulator.at(rgb, Layout.simX, Layout.simY - 5));
			assertEquals(0x000033, Emulator.at(rgb, 5, 205));
			// Slot 0 is drawn at (0, 200) but (25, 205), where slot 1 would be, shows the
			// background, so state 7 draws only the first slot and label.
			assertEquals(0x000011, Emulator.at(rgb, 25, 205));
			assertEquals(0x000044, Emulator.at(rgb, 5, 225));

			app.gameState = 11;
			rgb = Emulator.paint();
			// State 11 draws the overlay at (150, 40) and slot and label 5 at x 100, and no sim:
			// the background shows where the current sim would stand.
			assertEquals(0x000022, Emulator.at(rgb, 155, 45));
			assertEquals(0x000033, Emulator.at(rgb, 105, 205));
			assertEquals(0x000044, Emulator.at(rgb, 105, 225));
			assertEquals(0x000011, Emulator.at(rgb, Layout.currentSimX, Layout.simPairY - 5));

			app.gameState = 12;
			rgb = Emulator.paint();
			// State 12 draws both sims on the row at Layout.simPairY.
			assertEquals(SIM, Emulator.at(rgb, Layout.currentSimX, Layout.simPairY - 5));
			assertEquals(SIM, Emulator.at(rgb, Layout.otherSimX, Layout.simPairY - 5));

			app.gameState = 14;
			rgb = Emulator.paint();
			// State 14 draws a frame at y 152, near window 17's y of 150, but none at the top
			// right, and no dialog text.
			assertEquals(0x000011, Emulator.at(rgb, 315, 2));
			assertEquals(FRAME, Emulator.at(rgb, 315, 152));
			assertEquals(0, Emulator.count(rgb, 0xFFFFFF, 100, 80, 120, 80));
		} finally {
			// Cleared because the app and its windows are shared with the other tests.
			SimsApp.backgroundImage = null;
			app.windows[3] = null;
			app.windows[17] = null;
		}
	}

	@Test
	public void pauseStopsFramesUntilShown() throws Exception {
		SimsApp app = Emulator.start();
		// pauseApp only sets the pause flag; the loop keeps sleeping but runs no frames.
		app.pauseApp();
		Thread.sleep(100);
		GameScreen.instance.keyPressed(50);
		Thread.sleep(200);
		// No frames ran, so the key press has not moved past 1.
		assertEquals(1, GameScreen.instance.getKeyState(1));
		// showNotify starts frames again, and within 200 ms the held key reaches 8.
		GameScreen.instance.showNotify();
		Thread.sleep(200);
		assertEquals(8, GameScreen.instance.getKeyState(1));
		GameScreen.instance.keyReleased(50);

		app.pauseApp();
		// A second startApp finds instance set, so it only makes the screen current and unpauses,
		// building nothing again.
		app.startApp();
		assertSame(GameScreen.instance, Display.getDisplay(app).getCurrent());
		Thread.sleep(200);
		// The key was released at the end of the first half, and the frames since bring it back to
		// 1.
		assertEquals(1, GameScreen.instance.getKeyState(1));
	}

	@Test
	public void layoutFromScreenSize() throws Exception {
		Emulator.start();
		assertEquals(320, Layout.displayWidth);
		assertEquals(240, Layout.displayHeight);
		// 320 / 16 px tiles gives 20 tile columns.
		assertEquals(20, Layout.tileWidth);
		assertEquals(16, Layout.tileRows);
		assertEquals(27, Layout.topBarHeight);
		assertEquals(36, Layout.currentSimX);
		assertEquals(256, Dialog.maxWidth);
	}

	/**
	 * Draws a solid rectangle on a mutable image and returns an immutable copy, which drawImage
	 * takes like any loaded picture.
	 */
	private static Image image(int width, int height, int colour) {
		Image image = Image.createImage(width, height);
		Graphics graphics = image.getGraphics();
		graphics.setColor(colour);
		graphics.fillRect(0, 0, width, height);
		return Image.createImage(image);
	}

}
