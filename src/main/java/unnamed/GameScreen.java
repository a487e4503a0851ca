package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import root.SimsApp;

/**
 * Full-screen canvas that tracks keys per frame and draws the HUD: the sliding needs and skills
 * panels, a gauge over the current sim and the softkey bar.
 */
public class GameScreen extends GameScreenBase {

	public boolean visible;

	public static boolean hidden;

	public static GameScreen instance;

	/**
	 * Bits pressed and released since the last shiftKeyState. keyHistory[2] holds the live held
	 * mask, [1] the previous frame's and [0] the one before.
	 */
	private int pressedKeys;
	private int[] keyHistory;
	private int panelOffset;
	private int releasedKeys;
	private byte[][] strings;
	private static int[][] needBarPositions = { { 22, 28 }, { 52, 28 }, { 78, 28 }, { 106, 28 }, { 137, 28 }, { 166, 28 } };
	private static int[][] skillBeadPositions = { { 25, 28 }, { 58, 28 }, { 95, 28 }, { 130, 28 }, { 164, 28 } };
	private Image phoneIcon;
	private Image skillBeads;
	private Image softkeyPanel;
	private Image skillsPanel;
	private Image gaugeStrip;
	private Image needsPanel;
	private Image needsBars;
	private boolean needsPanelShown;
	private boolean inKeyMapper;

	public void loadImages() {
		needsPanel = Gfx.loadImage("panels/NeedsPanel_BG", true);
		skillsPanel = Gfx.loadImage("panels/SkillsPanel_BG", true);
		softkeyPanel = Gfx.loadImage("panels/softkey_panel", true);
		needsBars = Gfx.loadImage("panels/Needs_bars_ALL", true);
		skillBeads = Gfx.loadImage("panels/Skills_Bead_all", true);
		gaugeStrip = Gfx.loadImage("panels/Skill_Gauge_strip", true);
		phoneIcon = Gfx.loadImage("in_game_menus/phone", true);
		needsPanelShown = true;
		// Starts at its maximum, with the needs panel fully up.
		panelOffset = needsPanel.getHeight();
		// These replace the static defaults. x is measured from the panel's left edge; y is the
		// bar bottom measured from the panel top.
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

		return;
	}

	public GameScreen() {
		( this).setFullScreenMode(true);
		keyHistory = new int[3];
	}

	/**
	 * Call once per frame. Passing true also clears the live mask, so keys held when the screen
	 * hides don't stay down.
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
	 * Returns 2 when the key was pressed and released within this frame or newly held last frame,
	 * 4 when just let go, 8 when held for two frames, else 1.
	 */
	public int getKeyState(int i) {
		int j1 = 1;
		if ((pressedKeys & releasedKeys & i) != 0) {
			j1 = 2;
		} else {
			boolean flag = (keyHistory[1] & i) != 0;
			boolean flag2 = (keyHistory[0] & i) != 0;
			if (flag2) {
				j1 = ((flag) ? 8 : 4);
			} else {
				j1 = ((flag) ? 2 : 1);
			}
		}
		return j1;
	}

	/**
	 * Maps a raw key code to one action bit, or 0 when unknown. Digit keys are checked first, and
	 * several share a bit with a direction: '2' and UP both give 1, '5' and FIRE both give 256.
	 */
	public int getGameAction(int i) {
		// This overrides Canvas.getGameAction, which KeyMapper calls back for keys it doesn't list:
		// that call gets the platform's game action.
		if (inKeyMapper) {
			return super.getGameAction(i);
		}

		int l = 0;
		switch (i) {
		case -7:
			l = 1024;
			break;
		case -6:
			l = 512;
			break;
		case 35:
			l = 4096;
			break;
		case 42:
			l = 8192;
			break;
		case 48:
			l = 2048;
			break;
		case 49:
			l = 16;
			break;
		case 50:
			l = 1;
			break;
		case 51:
			l = 32;
			break;
		case 52:
			l = 4;
			break;
		case 53:
			l = 256;
			break;
		case 54:
			l = 8;
			break;
		case 55:
			l = 64;
			break;
		case 56:
			l = 2;
			break;
		case 57:
			l = 128;
			break;
		
		}

		if (l == 0) {
			inKeyMapper = true;
			int action = KeyMapper.getGameAction(this, i);
			inKeyMapper = false;
			switch (action) {
			case 1:
				l = 1;
				break;
			case 2:
				l = 4;
				break;
			case 6:
				l = 2;
				break;
			case 8:
				l = 256;
				break;
			case 5:
				l = 8;
				break;
			case 9:
				l = 16;
				break;
			case 10:
				l = 32;
				break;
			case 11:
				l = 64;
				break;
			case 12:
				l = 128;
				break;
		
			}
		}

		return l;
	}

	/**
	 * True only for state 2, a fresh press, not for a key held across frames.
	 */
	public boolean isHeld(int i) {
		return getKeyState(i) == 2;
	}

	/**
	 * Resource "/s" holds a short count followed by that many UTF strings. A read failure is
	 * ignored and leaves the table null or partly filled, so getString then throws.
	 */
	public void loadStrings() {
		try {
			DataInputStream datainputstream = new DataInputStream(getClass().getResourceAsStream("/s"));
			strings = new byte[datainputstream.readShort()][];

			for (int i = 0; i < strings.length; i++) {
				strings[i] = datainputstream.readUTF().getBytes();
			}

			datainputstream.close();
		} catch (IOException ioexception) {
		}
	}

	public String getString(int i) {
		return new String(strings[i]);
	}

	/**
	 * Any exception silently ends the rest of the frame. Anchor 20 is TOP|LEFT.
	 */
	public synchronized void paint(Graphics graphics) {
		try {
			if (!visible) {
				return;
			}

			if ((SimsApp.backgroundImage != null) && (SimsApp.instance.gameState != 9) && (SimsApp.instance.gameState != 10)) {
				graphics.drawImage(SimsApp.backgroundImage, 0, 0, 20);
			}

			switch (SimsApp.instance.gameState) {
			case 7:
				if (SimsApp.instance.currentSim != null) {
					SimsApp.instance.currentSim.drawAt(graphics, Layout.simX, Layout.simY);
				}

				graphics.drawImage(SimsApp.slotImages[0], SimsApp.slotPositions[0][0], SimsApp.slotPositions[0][1], 20);
				graphics.drawImage(SimsApp.labelImages[0], SimsApp.labelPositions[0][0], SimsApp.labelPositions[0][1], 20);
			// State 7 falls through so the active dialog is drawn too.
			case 5:
			case 6:
				Dialog.drawActive(graphics);
				break;

			case 9:
			case 10:
				TileMap.current.paintBackground(graphics);
				instance.paintGame(graphics);
				TileMap.current.paintForeground(graphics);
				Dialog.drawActive(graphics);

				if ((SimsApp.instance.hudFlags & 4) != 0) {
					// Anchor 24 is TOP|RIGHT, so the amount is right-aligned.
					Gfx.drawNumber(graphics, SimsApp.instance.money, Layout.canvasWidth - Layout.moneyRightMargin, Layout.moneyY, 16510213, 24);
				}
				break;

			case 11:
			case 12:
			case 13:
				if (SimsApp.overlayImage != null) {
					graphics.drawImage(SimsApp.overlayImage, SimsApp.overlayX, SimsApp.overlayY, 20);
				}

				for (int i = 0; i < 6; i++) {
					if (SimsApp.slotImages[i] != null) {
						graphics.drawImage(SimsApp.slotImages[i], SimsApp.slotPositions[i][0], SimsApp.slotPositions[i][1], 20);
					}

					if (SimsApp.labelImages[i] != null) {
						graphics.drawImage(SimsApp.labelImages[i], SimsApp.labelPositions[i][0], SimsApp.labelPositions[i][1], 20);
					}
				}

				if ((SimsApp.instance.gameState == 12) || (SimsApp.instance.gameState == 13)) {
					SimsApp.instance.currentSim.drawAt(graphics, Layout.currentSimX, Layout.simPairY);
					SimsApp.instance.otherSim.drawAt(graphics, Layout.otherSimX, Layout.simPairY);
				}

				Dialog.drawActive(graphics);
			}

			// State 14 paints only windows 17 and 18.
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

	private void onKeyDown(int keyCode) {
		if (SimsApp.cheatsEnabled) {
			// '#' sets money and stats 6-10; '*' sets cheatActive.
			if (keyCode == 35) {
				SimsApp.instance.money = 1000000;

				for (int j = 6; j < 11; j++) {
					SimsApp.instance.setStat(j, 20480);
				}
			}

			if (keyCode == 42) {
				SimsApp.cheatActive = true;
			}
		}

		int i = getGameAction(keyCode);
		pressedKeys |= i;
		keyHistory[2] |= i;
	}

	private void onKeyUp(int i) {
		int j = getGameAction(i);
		releasedKeys |= j;
		// XOR with all ones is ~j, which clears the released bits from the live mask.
		keyHistory[2] &= (j ^ 0xffffffff);
	}

	public void showNotify() {
		SimsApp.instance.setPaused(false);
	}

	public void hideNotify() {
		shiftKeyState(true);
		hidden = true;
	}

	public void toggleFlip() {
		needsPanelShown = !needsPanelShown;
	}

	/**
	 * Whichever panel is drawn second covers the other where they overlap while sliding: the
	 * shown one.
	 */
	public void paintGame(Graphics graphics) {
		updatePanelOffset();
		paintGauge(graphics);
		if (!needsPanelShown) {
			paintNeeds(graphics);
			paintSkills(graphics);
		} else {
			paintSkills(graphics);
			paintNeeds(graphics);
		}
		paintSoftkeys(graphics);
	}

	private void paintNeeds(Graphics graphics) {
		int i = 0;

		// Bottom-anchored, since 36 is BOTTOM|LEFT. At full offset the panel sits on the softkey
		// bar; as the offset falls to 0 it slides below the screen.
		int j = (Layout.displayHeight + needsPanel.getHeight() - panelOffset) - softkeyPanel.getHeight();

		graphics.drawImage(needsPanel, i, j, 36);

		for (int k1 = 0; k1 <= 5; k1++) {
			// Rounds up into tenths of 5120, then drops one: need 2560 gives 5, then frame 4. A
			// need of 1-512 gives frame 0, which is not drawn.
			int k2 = ((SimsApp.instance.getNeed(k1) * 10) + 5120 - 1) / 5120;

			if (--k2 > 0 && k2 <= 10) {
				int l2 = 7; //width for each
				int j3 = 21;
				Image image = needsBars;
				int l3 = i + needBarPositions[k1][0];
				int l = (j - needsPanel.getHeight() + needBarPositions[k1][1]) - j3;
				int ai[] = Gfx.getClip(graphics);
				graphics.setClip(l3, l, l2, j3);
				// The clip shows one 7 px frame of the strip; shifting left by k2*7 selects it.
				graphics.drawImage(image, l3 - (k2 * l2), l, 20);
				graphics.setClip(ai[0], ai[1], ai[2], ai[3]);
			}
		}
	}

	private void paintGauge(Graphics graphics) {
		byte byte0 = SimsApp.instance.gaugeLevel;
		Actor actor = SimsApp.instance.currentSim;
		int ai[] = Gfx.tileToScreen(actor.getTileX(), actor.getTileY());
		ai[0] -= TileMap.current.scrollX;
		ai[1] -= TileMap.current.scrollY;
		int ai1[] = actor.getDrawOffset();

		int i = ai1[0] + ai[0];
		// 75 px above the sim's draw point, after scrolling.
		int j = ai1[1] + ai[1] - 75;

		// Only levels 0-9 have a 4 px frame in the strip.
		if (byte0 >= 0 && byte0 >= 0 && byte0 < 10) {
			int k1 = 4;
			int l1 = 11;
			Image image = gaugeStrip;
			int ai2[] = Gfx.getClip(graphics);
			graphics.setClip(i, j, k1, l1);
			graphics.drawImage(image, i - (byte0 * k1), j, 20);
			graphics.setClip(ai2[0], ai2[1], ai2[2], ai2[3]);
		}
	}

	private void paintSkills(Graphics graphics) {
		int i = 0; //right left

		// Mirrors the needs panel: at full offset this panel is pushed below the screen by that
		// offset.
		int j = (Layout.displayHeight + panelOffset) - softkeyPanel.getHeight(); //UP DOWN

		graphics.drawImage(skillsPanel, i, j, 36);

		for (int k = 6; k <= 10; k++) {
			int k1 = SimsApp.instance.getSkillLevel(k);

			// Level 1-5 becomes frame 0-4 of a strip five frames wide; level 0 draws nothing.
			if (--k1 >= 0 && k1 < 5) {
				int l1 = 9;
				int i2 = 25;
				Image image = skillBeads;
				int j2 = i + skillBeadPositions[k - 6][0];
				Image image1 = skillsPanel;
				int k2 = 0;
				int l2 = image.getWidth() / 5;
				int i3 = image.getHeight();
				int j3 = (j - image1.getHeight() + skillBeadPositions[k - 6][1]) - i3;
				int ai[] = Gfx.getClip(graphics);
				graphics.setClip(j2, j3, l2, i3);
				graphics.drawImage(image, j2 - (k1 * l2), j3, 20);
				graphics.setClip(ai[0], ai[1], ai[2], ai[3]);
			}
		}
	}

	private void paintSoftkeys(Graphics graphics) {
		graphics.drawImage(softkeyPanel, 0, Layout.displayHeight, 36);
		int i = SimsApp.instance.phoneFrame;
		int j = 18;
		int k = 10;
		int l = (Layout.displayWidth - j) - 4;
		int i1 = Layout.displayHeight - k;
		Image image = phoneIcon;
		// Centers the 10 px icon in the softkey bar, 4 px from the right edge. phoneFrame selects
		// an 18 px frame.
		int j1 = (Layout.displayHeight - softkeyPanel.getHeight()) + ((softkeyPanel.getHeight() - k) / 2);
		int ai[] = Gfx.getClip(graphics);
		graphics.setClip(l, j1, j, k);
		graphics.drawImage(image, l - (i * j), j1, 20);
		graphics.setClip(ai[0], ai[1], ai[2], ai[3]);
	}

	/**
	 * Slides 2 px per frame toward the target, clamped to 0..needs panel height.
	 */
	private void updatePanelOffset() {
		if (needsPanelShown) {
			panelOffset++;
			panelOffset++;
		} else {
			panelOffset--;
			panelOffset--;
		}

		if (panelOffset < 0) {
			panelOffset = 0;
		}

		if (panelOffset > needsPanel.getHeight()) {
			panelOffset = needsPanel.getHeight();
		}
	}

	public void keyPressed(int keyCode) {
		keyCode = mapKey(keyCode);
		// Marks key handling so mapKey can tell; it returns the code unchanged either way.
		MimeTypes.inKeyEvent = true;
		onKeyDown(keyCode);
		MimeTypes.inKeyEvent = false;
	}

	public void keyReleased(int keyCode) {
		onKeyUp(mapKey(keyCode));
	}

	private void onKeyRepeat(int i) {
	}

	public void keyRepeated(int keyCode) {
		keyCode = mapKey(keyCode);
		MimeTypes.inKeyEvent = true;
		onKeyRepeat(keyCode);
		MimeTypes.inKeyEvent = false;
	}

	public int mapKey(int keyCode) {
		if (MimeTypes.inKeyEvent) {
			return keyCode;
		}

		return keyCode;
	}

}
