package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Screen;

public class KeyMapper {
	
	public static Hashtable table;
	public static boolean useNative;
	public static boolean forceCanvasActions;
	public static Boolean cachedFlag;
	private static long startTime;
	private static long endTime;
	public static boolean ready;
	public static Canvas canvas;
	public static Screen screen;
	
	static {
		table = new Hashtable();
		useNative = false;
		forceCanvasActions = false;
		cachedFlag = null;
		startTime = 0L;
		endTime = 0L;
		ready = false;
		canvas = null;
		screen = null;
	}

	/**
	 * Returns a Canvas game action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8, GAME_A-D 9-12), 0 for
	 * listed keys with no action, or 999 when the canvas lookup fails. With forceCanvasActions the
	 * table is skipped.
	 */
	public static int getGameAction(Canvas canvas, int keyCode) {
		if (forceCanvasActions) {
			try {
				return canvas.getGameAction(keyCode);
			} catch (Exception exception) {
				System.out.println("invalid getGameAction key");
			}

			return 999;
		}

		// pairs of key code and game action
		int[][] keyMap = { { -1, 1 }, { -4, 5 }, { -2, 6 }, { -3, 2 }, { -6, 0 }, { -7, 0 }, { -5, 8 }, { -10, 8 }, { 49, 0 }, { 50, 1 }, { 51, 0 }, { 52, 2 }, { 53, 8 }, { 54, 5 }, { 55, 9 }, { 56, 6 }, { 57, 10 }, { 48, 0 }, { 42, 11 }, { 35, 12 } };

		// Table hits win over the canvas mapping, so soft keys and '1', '3' and '0' never reach
		// it.
		for (int j = 0; j < keyMap.length; j++) {
			if (keyMap[j][0] == keyCode) {
				return keyMap[j][1];
			}
		}

		int k = 999;

		try {
			k = canvas.getGameAction(keyCode);
		} catch (Exception exception1) {
		}

		return k;
	}

}
