/*
 * Maps a handset key code to a Canvas game action using a fixed table of common codes, and falls
 * back to the canvas's own getGameAction for any other code. 999 stands for no action when the
 * canvas call throws.
 */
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

	public static int getGameAction(Canvas canvas, int keyCode) {
		// When set, the table is skipped and the canvas decides, with 999 if the call throws.
		if (forceCanvasActions) {
			try {
				return canvas.getGameAction(keyCode);
			} catch (Exception exception) {
				System.out.println("invalid getGameAction key");
			}

			return 999;
		}

		// pairs of key code and game action
		int[][] keyMap = { { -1, Canvas.UP }, { -4, Canvas.RIGHT }, { -2, Canvas.DOWN }, { -3, Canvas.LEFT }, { -6, 0 }, { -7, 0 },
				{ -5, Canvas.FIRE }, { -10, Canvas.FIRE }, { Canvas.KEY_NUM1, 0 }, { Canvas.KEY_NUM2, Canvas.UP }, { Canvas.KEY_NUM3, 0 },
				{ Canvas.KEY_NUM4, Canvas.LEFT }, { Canvas.KEY_NUM5, Canvas.FIRE }, { Canvas.KEY_NUM6, Canvas.RIGHT },
				{ Canvas.KEY_NUM7, Canvas.GAME_A }, { Canvas.KEY_NUM8, Canvas.DOWN }, { Canvas.KEY_NUM9, Canvas.GAME_B },
				{ Canvas.KEY_NUM0, 0 }, { Canvas.KEY_STAR, Canvas.GAME_C }, { Canvas.KEY_POUND, Canvas.GAME_D } };

		// The first match wins; listed keys with action 0, such as -6, -7, KEY_NUM1 and KEY_NUM0,
		// map to no game action.
		for (int j = 0; j < keyMap.length; j++) {
			if (keyMap[j][0] == keyCode) {
				return keyMap[j][1];
			}
		}

		// An unlisted code asks the canvas, which may run the canvas's own override; if that
		// throws, the result stays 999.
		int action = 999;

		try {
			action = canvas.getGameAction(keyCode);
		} catch (Exception exception) {
		}

		return action;
	}

}
