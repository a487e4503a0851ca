/*
 * Full-screen canvas that turns key events into key bitmasks and paints the frame for the current
 * SimsApp.instance.gameState. Key handlers OR bits into a live mask and into pressed and released
 * masks. Each shiftKeyState call copies the live mask into a two-step history that getKeyState
 * reads, so a query reflects the last shift plus any press and release since it. paint draws the
 * background, a scene for the current state, then the window stack. In states 9 and 10, paintGame
 * adds the sliding needs and skills panels, the gauge over the current sim and the softkey bar,
 * using images that loadImages must already have loaded.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import root.SimsApp;

public class GameScreen extends GameScreenBase {

	/**
	 * While this is false, paint returns before drawing anything.
	 */
	public boolean visible;

	public static boolean hidden;

	/**
	 * In states 9 and 10, paint calls paintGame on this shared instance, and Layout reads this
	 * instance's size when that class first loads.
	 */
	public static GameScreen instance;

	/**
	 * Key bits pressed since the last shiftKeyState; together with releasedKeys it shows taps that
	 * never reach keyHistory.
	 */
	private int pressedKeys;
	/**
	 * Index 2 is the live mask kept by key events; index 1 holds its value at the last
	 * shiftKeyState and index 0 its value at the shift before that.
	 */
	private int[] keyHistory;
	/**
	 * How far the needs panel has risen, in pixels, from 0 to the needs panel's height; the skills
	 * panel is pushed down by the same amount.
	 */
	private int panelOffset;
	private int releasedKeys;
	private byte[][] strings;
	/**
	 * For each need, the bar's x and the y of its bottom edge, both relative to the needs panel's
	 * top-left corner; loadImages overwrites these starting values.
	 */
	private static int[][] needBarPositions = { { 22, 28 }, { 52, 28 }, { 78, 28 }, { 106, 28 }, { 137, 28 }, { 166, 28 } };
	/**
	 * For skills 6 to 10, the bead's x and bottom y relative to the skills panel's top-left
	 * corner; loadImages also replaces these values.
	 */
	private static int[][] skillBeadPositions = { { 25, 28 }, { 58, 28 }, { 95, 28 }, { 130, 28 }, { 164, 28 } };
	private Image phoneIcon;
	private Image skillBeads;
	private Image softkeyPanel;
	private Image skillsPanel;
	private Image gaugeStrip;
	private Image needsPanel;
	private Image needsBars;
	/**
	 * True slides the needs panel up over the skills panel; false slides it back down.
	 */
	private boolean needsPanelShown;
	private boolean inKeyMapper;

	/**
	 * Must run before paintGame, which reads these images and the needs panel's height.
	 */
	public void loadImages() {
		needsPanel = Gfx.loadImage("panels/NeedsPanel_BG", true);
		skillsPanel = Gfx.loadImage("panels/SkillsPanel_BG", true);
		softkeyPanel = Gfx.loadImage("panels/softkey_panel", true);
		needsBars = Gfx.loadImage("panels/Needs_bars_ALL", true);
		skillBeads = Gfx.loadImage("panels/Skills_Bead_all", true);
		gaugeStrip = Gfx.loadImage("panels/Skill_Gauge_strip", true);
		phoneIcon = Gfx.loadImage("in_game_menus/phone", true);
		needsPanelShown = true;
		// Starting the offset at full height shows the needs panel fully raised from the first
		// frame, with no slide-in.
		panelOffset = needsPanel.getHeight();
		// The position tables are static, so these values replace the initializer values for every
		// instance.
		needBarPositions[0][0] = 87;
		needBarPositions[0][1] = 38;
		needBarPositions[1][0] = 128;
		needBarPositions[1][1] = 38;
		needBarPositions[2][0] = 164;
		needBarPositions[2][1] = 38;
		needBarPositions[3][0] = 202;
		needBarPositions[3][1] = 38;
		needBarPositions[4][0] = 243;
		needBarPositions[4][1] = 38;
		needBarPositions[5][0] = 284;
		needBarPositions[5][1] = 38;
		skillBeadPositions[0][0] = 90;
		skillBeadPositions[0][1] = 38;
		skillBeadPositions[1][0] = 136;
		skillBeadPositions[1][1] = 38;
		skillBeadPositions[2][0] = 185;
		skillBeadPositions[2][1] = 38;
		skillBeadPositions[3][0] = 233;
		skillBeadPositions[3][1] = 38;
		skillBeadPositions[4][0] = 279;
		skillBeadPositions[4][1] = 38;
	}

	public GameScreen() {
		setFullScreenMode(true);
		keyHistory = new int[3];
	}

	/**
	 * Index 0 gets the old index 1, and index 1 gets the live mask, which stays set for keys still
	 * down. With flag true the live mask is also dropped, so keys down at that moment report 4
	 * after the next shift. The pressed and released masks restart empty.
	 */
	public void shiftKeyState(boolean flag) {
		for (int i = 0; i < 2; i++) {
			keyHistory[i] = keyHistory[i + 1];
		}

		if (flag) {
			keyHistory[2] = 0;
		}
		pressedKeys = 0;
		releasedKeys = 0;
	}

	/**
	 * Returns 2 when the key went down at the last shift, or was pressed and released since then.
	 * It returns 8 while the key is down across both shifts, 4 on the shift after a release, and 1
	 * otherwise. Example: key 2 (bit 1) held through three shifts and then released gives 2, 8, 8,
	 * then 4, then 1.
	 */
	public int getKeyState(int key) {
		int state = 1;
		// A tap that starts and ends between two shifts never reaches keyHistory, so this check is
		// the only way to see it, and only until the next shift clears both masks.
		if ((pressedKeys & releasedKeys & key) != 0) {
			state = 2;
		} else {
			boolean heldLastFrame = (keyHistory[1] & key) != 0;
			boolean heldBefore = (keyHistory[0] & key) != 0;
			if (heldBefore) {
				state = heldLastFrame ? 8 : 4;
			} else {
				state = heldLastFrame ? 2 : 1;
			}
		}
		return state;
	}

	/**
	 * Returns a key bit for this class's masks rather than a Canvas game action; a key that maps
	 * to nothing returns 0.
	 */
	public int getGameAction(int keyCode) {
		// This overrides Canvas.getGameAction, which KeyMapper calls back for keys it doesn't list:
		// that call gets the platform's game action.
		if (inKeyMapper) {
			return super.getGameAction(keyCode);
		}

		// Digit keys, the star and pound keys, and codes -6 and -7 get fixed bits: keys 2, 8, 4, 6
		// and 5 give 1, 2, 4, 8 and 256, and the others get the remaining bits.
		int bit = 0;
		switch (keyCode) {
		case -7:
			bit = 1024;
			break;
		case -6:
			bit = 512;
			break;
		case KEY_POUND:
			bit = 4096;
			break;
		case KEY_STAR:
			bit = 8192;
			break;
		case KEY_NUM0:
			bit = 2048;
			break;
		case KEY_NUM1:
			bit = 16;
			break;
		case KEY_NUM2:
			bit = 1;
			break;
		case KEY_NUM3:
			bit = 32;
			break;
		case KEY_NUM4:
			bit = 4;
			break;
		case KEY_NUM5:
			bit = 256;
			break;
		case KEY_NUM6:
			bit = 8;
			break;
		case KEY_NUM7:
			bit = 64;
			break;
		case KEY_NUM8:
			bit = 2;
			break;
		case KEY_NUM9:
			bit = 128;
			break;
		
		}

		// Other codes go through KeyMapper, and its actions become the same bits the digit keys
		// use; with KeyMapper's table, key -1 gives UP and so bit 1, the same as KEY_NUM2. Actions
		// with no case here, including 0 and 999, leave the bit at 0.
		if (bit == 0) {
			inKeyMapper = true;
			int action = KeyMapper.getGameAction(this, keyCode);
			inKeyMapper = false;
			switch (action) {
			case UP:
				bit = 1;
				break;
			case LEFT:
				bit = 4;
				break;
			case DOWN:
				bit = 2;
				break;
			case FIRE:
				bit = 256;
				break;
			case RIGHT:
				bit = 8;
				break;
			case GAME_A:
				bit = 16;
				break;
			case GAME_B:
				bit = 32;
				break;
			case GAME_C:
				bit = 64;
				break;
			case GAME_D:
				bit = 128;
				break;
		
			}
		}

		return bit;
	}

	/**
	 * True only for state 2, so it reports a fresh press or a tap since the last shift; a key
	 * still down across two shifts is 8 and gives false.
	 */
	public boolean isHeld(int i) {
		return getKeyState(i) == 2;
	}

	/**
	 * Reads resource /s as a short count followed by that many readUTF strings, kept as bytes in
	 * the platform default encoding. An IOException ends reading quietly and leaves the unread
	 * entries null.
	 */
	public void loadStrings() {
		try {
			DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/s"));
			strings = new byte[input.readShort()][];

			for (int i = 0; i < strings.length; i++) {
				strings[i] = input.readUTF().getBytes();
			}

			input.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Decodes with the same default encoding used by loadStrings; i must be below the count read
	 * from /s.
	 */
	public String getString(int i) {
		return new String(strings[i]);
	}

	/**
	 * Any exception silently ends the rest of the frame.
	 */
	public synchronized void paint(Graphics graphics) {
		try {
			if (!visible) {
				return;
			}

			// States 9 and 10 skip the shared background because they paint the tile map instead.
			if ((SimsApp.backgroundImage != null) && (SimsApp.instance.gameState != 9) && (SimsApp.instance.gameState != 10)) {
				graphics.drawImage(SimsApp.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}

			switch (SimsApp.instance.gameState) {
			// There is no break here, so after the sim and the first slot and label, state 7 falls
			// through and also draws the active dialog, as states 5 and 6 do.
			case 7:
				if (SimsApp.instance.currentSim != null) {
					SimsApp.instance.currentSim.drawAt(graphics, Layout.simX, Layout.simY);
				}

				graphics.drawImage(SimsApp.slotImages[0], SimsApp.slotPositions[0][0], SimsApp.slotPositions[0][1], Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(SimsApp.labelImages[0], SimsApp.labelPositions[0][0], SimsApp.labelPositions[0][1], Graphics.TOP | Graphics.LEFT);
			case 5:
			case 6:
				Dialog.drawActive(graphics);
				break;

			case 9:
			case 10:
				TileMap.current.paintBackground(graphics);
				// The HUD is drawn between the map's background and foreground layers, so
				// foreground tiles are drawn over the panels and the gauge.
				instance.paintGame(graphics);
				TileMap.current.paintForeground(graphics);
				Dialog.drawActive(graphics);

				// The bit with value 4 in hudFlags turns on the money readout.
				if ((SimsApp.instance.hudFlags & 4) != 0) {
					// The amount is right-aligned.
					Gfx.drawNumber(graphics, SimsApp.instance.money, Layout.canvasWidth - Layout.moneyRightMargin, Layout.moneyY, 16510213,
							Graphics.TOP | Graphics.RIGHT);
				}
				break;

			case 11:
			case 12:
			case 13:
				if (SimsApp.overlayImage != null) {
					graphics.drawImage(SimsApp.overlayImage, SimsApp.overlayX, SimsApp.overlayY, Graphics.TOP | Graphics.LEFT);
				}

				// Slots and labels 0 to 5 are drawn, skipping empty ones; states 12 and 13 then
				// add both sims on top.
				for (int i = 0; i < 6; i++) {
					if (SimsApp.slotImages[i] != null) {
						graphics.drawImage(SimsApp.slotImages[i], SimsApp.slotPositions[i][0], SimsApp.slotPositions[i][1], Graphics.TOP | Graphics.LEFT);
					}

					if (SimsApp.labelImages[i] != null) {
						graphics.drawImage(SimsApp.labelImages[i], SimsApp.labelPositions[i][0], SimsApp.labelPositions[i][1], Graphics.TOP | Graphics.LEFT);
					}
				}

				if ((SimsApp.instance.gameState == 12) || (SimsApp.instance.gameState == 13)) {
					SimsApp.instance.currentSim.drawAt(graphics, Layout.currentSimX, Layout.simPairY);
					SimsApp.instance.otherSim.drawAt(graphics, Layout.otherSimX, Layout.simPairY);
				}

				Dialog.drawActive(graphics);
			}

			// State 14 paints only windows 17 and 18; every other state paints all 19 in index
			// order, so a higher index is drawn over a lower one.
			if (SimsApp.instance.gameState == 14) {
				if (SimsApp.instance.windows[17] != null) {
					SimsApp.instance.windows[17].paint(graphics);
				}

				if (SimsApp.instance.windows[18] != null) {
					SimsApp.instance.windows[18].paint(graphics);
				}
			} else {
				for (int j = 0; j < 19; j++) {
					if (SimsApp.instance.windows[j] != null) {
						SimsApp.instance.windows[j].paint(graphics);
					}
				}
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * With SimsApp.cheatsEnabled, # sets money to 1000000 and stats 6 to 10 to 20480, and * sets
	 * SimsApp.cheatActive; both keys then still set their normal bits below.
	 */
	private void onKeyDown(int keyCode) {
		if (SimsApp.cheatsEnabled) {
			if (keyCode == KEY_POUND) {
				SimsApp.instance.money = 1000000;

				for (int j = 6; j < 11; j++) {
					SimsApp.instance.setStat(j, 20480);
				}
			}

			if (keyCode == KEY_STAR) {
				SimsApp.cheatActive = true;
			}
		}

		// The bit goes into pressedKeys for the tap check and into the live mask, where it stays
		// until the key is released.
		int bit = getGameAction(keyCode);
		pressedKeys |= bit;
		keyHistory[2] |= bit;
	}

	private void onKeyUp(int keyCode) {
		int bit = getGameAction(keyCode);
		// releasedKeys keeps the bit until the next shift even though the live mask loses it, so a
		// press and release within one frame still reads as state 2.
		releasedKeys |= bit;
		// Clears the released bits from the live mask.
		keyHistory[2] &= ~bit;
	}

	public void showNotify() {
		SimsApp.instance.setPaused(false);
	}

	public void hideNotify() {
		// Dropping the live mask keeps keys that were down when the screen was hidden from staying
		// down in the history.
		shiftKeyState(true);
		hidden = true;
	}

	/**
	 * Only the target changes here; updatePanelOffset moves both panels 2 px toward it on each
	 * paintGame call.
	 */
	public void toggleFlip() {
		needsPanelShown = !needsPanelShown;
	}

	/**
	 * Whichever panel is drawn second covers the other where they overlap while sliding: the
	 * shown one.
	 */
	public void paintGame(Graphics graphics) {
		// The offset moves before anything is drawn, so each call advances the slide by one step.
		updatePanelOffset();
		paintGauge(graphics);
		if (!needsPanelShown) {
			paintNeeds(graphics);
			paintSkills(graphics);
		} else {
			paintSkills(graphics);
			paintNeeds(graphics);
		}
		// Drawn last so the softkey bar covers any panel part that has slid down onto it.
		paintSoftkeys(graphics);
	}

	private void paintNeeds(Graphics graphics) {
		int x = 0;

		// Bottom-anchored. At full offset the panel sits on the softkey bar; as the offset falls to
		// 0 it slides below the screen.
		int y = (Layout.displayHeight + needsPanel.getHeight() - panelOffset) - softkeyPanel.getHeight();

		// Example with display height 320, needs panel 60 and softkey bar 20: full offset puts the
		// bottom edge at 300, right on the bar. Offset 0 puts it at 360, with the panel's top at
		// 300, where the later softkey bar covers it.
		graphics.drawImage(needsPanel, x, y, Graphics.BOTTOM | Graphics.LEFT);

		for (int need = 0; need <= 5; need++) {
			// need*10/5120 is rounded up, so each 512 need units is one step, and after the
			// decrement only steps 1 to 10 draw. Example: need 2560 gives 5, then frame 4, and the
			// strip is shifted 28 px left. A need of 512 or less gives frame 0 or below and draws
			// no bar.
			int frame = ((SimsApp.instance.getNeed(need) * 10) + 5120 - 1) / 5120;

			if (--frame > 0 && frame <= 10) {
				int barWidth = 7;
				int barHeight = 21;
				int barX = x + needBarPositions[need][0];
				// The table's y marks the bar's bottom edge below the panel top, so the top of the
				// 21 px bar lies 21 px above that edge.
				int barY = (y - needsPanel.getHeight() + needBarPositions[need][1]) - barHeight;
				// The caller's clip is saved and restored so each one-frame window does not
				// restrict later drawing.
				int[] clip = Gfx.getClip(graphics);
				graphics.setClip(barX, barY, barWidth, barHeight);
				// The clip shows one 7 px frame of the strip; shifting left by frame*7 selects it.
				graphics.drawImage(needsBars, barX - (frame * barWidth), barY, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
		}
	}

	private void paintGauge(Graphics graphics) {
		byte level = SimsApp.instance.gaugeLevel;
		Actor actor = SimsApp.instance.currentSim;
		// Screen position of the current sim: its tile's screen point minus the map scroll, plus
		// the sim's draw offset, then 75 px higher for the gauge.
		int[] position = Gfx.tileToScreen(actor.getTileX(), actor.getTileY());
		position[0] -= TileMap.current.scrollX;
		position[1] -= TileMap.current.scrollY;
		int[] offset = actor.getDrawOffset();

		int x = offset[0] + position[0];
		int y = offset[1] + position[1] - 75;

		// Levels 0 to 9 select one 4x11 frame of the strip; any other level draws no gauge.
		if (level >= 0 && level < 10) {
			int frameWidth = 4;
			int frameHeight = 11;
			int[] clip = Gfx.getClip(graphics);
			graphics.setClip(x, y, frameWidth, frameHeight);
			graphics.drawImage(gaugeStrip, x - (level * frameWidth), y, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	private void paintSkills(Graphics graphics) {
		int x = 0;

		// Unlike the needs panel, this one rises as the offset falls. At offset 0 its bottom sits
		// on the softkey bar; at the needs panel's full height it is pushed that far down.
		int y = (Layout.displayHeight + panelOffset) - softkeyPanel.getHeight();

		graphics.drawImage(skillsPanel, x, y, Graphics.BOTTOM | Graphics.LEFT);

		for (int skill = 6; skill <= 10; skill++) {
			// Skill levels 1 to 5 become bead frames 0 to 4 of the five equal frames in the strip;
			// level 0 or a level above 5 draws no bead. Example: level 3 shifts the strip left by
			// two bead widths.
			int frame = SimsApp.instance.getSkillLevel(skill);

			if (--frame >= 0 && frame < 5) {
				int beadX = x + skillBeadPositions[skill - 6][0];
				int beadWidth = skillBeads.getWidth() / 5;
				int beadHeight = skillBeads.getHeight();
				int beadY = (y - skillsPanel.getHeight() + skillBeadPositions[skill - 6][1]) - beadHeight;
				int[] clip = Gfx.getClip(graphics);
				graphics.setClip(beadX, beadY, beadWidth, beadHeight);
				graphics.drawImage(skillBeads, beadX - (frame * beadWidth), beadY, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
		}
	}

	private void paintSoftkeys(Graphics graphics) {
		graphics.drawImage(softkeyPanel, 0, Layout.displayHeight, Graphics.BOTTOM | Graphics.LEFT);
		int frame = SimsApp.instance.phoneFrame;
		int iconWidth = 18;
		int iconHeight = 10;
		int x = (Layout.displayWidth - iconWidth) - 4;
		// The 18x10 phone icon sits 4 px from the right edge, centred in the bar; with a 20 px bar
		// on a 320 px display it sits at y 300 + 5 = 305.
		int y = (Layout.displayHeight - softkeyPanel.getHeight()) + ((softkeyPanel.getHeight() - iconHeight) / 2);
		int[] clip = Gfx.getClip(graphics);
		graphics.setClip(x, y, iconWidth, iconHeight);
		// phoneFrame picks which 18 px frame of the icon strip shows through the clip.
		graphics.drawImage(phoneIcon, x - (frame * iconWidth), y, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	private void updatePanelOffset() {
		if (needsPanelShown) {
			panelOffset += 2;
		} else {
			panelOffset -= 2;
		}

		// Clamped to between 0 and the needs panel's height; with a 60 px panel, a full slide
		// takes 30 calls in either direction.
		if (panelOffset < 0) {
			panelOffset = 0;
		}

		if (panelOffset > needsPanel.getHeight()) {
			panelOffset = needsPanel.getHeight();
		}
	}

	public void keyPressed(int keyCode) {
		keyCode = mapKey(keyCode);
		MimeTypes.inKeyEvent = true;
		onKeyDown(keyCode);
		MimeTypes.inKeyEvent = false;
	}

	public void keyReleased(int keyCode) {
		onKeyUp(mapKey(keyCode));
	}

	private void onKeyRepeat(int i) {
	}

	/**
	 * Repeat events go to onKeyRepeat, which is empty, so they leave every key mask unchanged.
	 */
	public void keyRepeated(int keyCode) {
		keyCode = mapKey(keyCode);
		MimeTypes.inKeyEvent = true;
		onKeyRepeat(keyCode);
		MimeTypes.inKeyEvent = false;
	}

	/**
	 * Returns the code unchanged, whether or not a key event is being handled.
	 */
	public int mapKey(int keyCode) {
		if (MimeTypes.inKeyEvent) {
			return keyCode;
		}

		return keyCode;
	}

}
