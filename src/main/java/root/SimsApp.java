package root;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Actor;
import unnamed.Dialog;
import unnamed.GameScreen;
import unnamed.Layout;
import unnamed.TileMap;

/**
 * The MIDlet. It starts the game screen and runs the frame loop; gameState 9 is in game on the map.
 */
public class SimsApp extends MIDlet implements Runnable {

	public static SimsApp instance;
	public static Image backgroundImage;
	public static Image overlayImage;
	public static int overlayX;
	public static int overlayY;
	public static Image[] slotImages = new Image[6];
	public static Image[] labelImages = new Image[6];
	public static int[][] slotPositions = new int[6][2];
	public static int[][] labelPositions = new int[6][2];
	public static boolean cheatsEnabled;
	public static boolean cheatActive;

	public int gameState;
	public Actor currentSim;
	public Actor otherSim;
	/**
	 * Bit 4 shows the money.
	 */
	public int hudFlags;
	public int money;
	/**
	 * GameScreen paints each window that is set.
	 */
	public Dialog[] windows = new Dialog[19];
	public byte gaugeLevel;
	public int phoneFrame;
	/**
	 * Needs at 0-5, 0 to 5120 each; skills at 6-10, 4096 a level.
	 */
	private int[] stats = new int[11];
	private boolean paused;
	private Thread loop;

	public void setStat(int i, int value) {
		stats[i] = value;
	}

	public int getNeed(int i) {
		return stats[i];
	}

	public int getSkillLevel(int i) {
		return stats[i] / 4096;
	}

	public void setPaused(boolean flag) {
		paused = flag;
	}

	/**
	 * The screen is current and visible before anything reads Layout, which takes its size once.
	 */
	protected void startApp() {
		if (instance != null) {
			Display.getDisplay(this).setCurrent(GameScreen.instance);
			setPaused(false);
			return;
		}

		instance = this;
		GameScreen.instance = new GameScreen();
		Display.getDisplay(this).setCurrent(GameScreen.instance);
		GameScreen.instance.visible = true;
		Dialog.loadSprites();
		GameScreen.instance.loadImages();
		GameScreen.instance.loadStrings();
		try {
			TileMap.current = new TileMap("/map");
		} catch (IOException e) {
			System.out.println(e.toString());
		}

		// The first walkable cell from the middle of the map on.
		int w = TileMap.current.width;
		int cell = w * TileMap.current.height / 2;
		while (TileMap.current.isBlocked(cell % w, cell / w)) {
			cell++;
		}
		currentSim = new Actor(cell % w, cell / w);

		for (int i = 0; i < 6; i++) {
			setStat(i, 5120);
		}

		hudFlags |= 4;
		gameState = 9;
		cheatsEnabled = "true".equals(getAppProperty("Cheats"));
		loop = new Thread(this);
		loop.start();
	}

	protected void pauseApp() {
		setPaused(true);
	}

	protected void destroyApp(boolean unconditional) {
		loop = null;
	}

	/**
	 * One frame: the active dialog reads its keys, the screen repaints, then the key state moves
	 * on, so a key pressed and released within the frame still reads as pressed.
	 */
	public void run() {
		while (loop != null) {
			if (!paused) {
				Dialog.updateActive();
				GameScreen.instance.repaint();
				GameScreen.instance.serviceRepaints();
				GameScreen.instance.shiftKeyState(false);
			}

			try {
				Thread.sleep(Layout.frameDelay);
			} catch (InterruptedException e) {
			}
		}
	}

}
