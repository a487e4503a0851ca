package root;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.GameScreen;

/**
 * Starts the game once in MicroEmulator's headless emulator, in this JVM, with a JAD that turns
 * cheats on, and paints frames for the tests to read.
 */
public final class Emulator {

	public static synchronized SimsApp start() throws Exception {
		if (SimsApp.instance == null) {
			File jad = File.createTempFile("cheats", ".jad");
			jad.deleteOnExit();
			FileWriter writer = new FileWriter(jad);
			writer.write("Cheats: true\n");
			writer.close();
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "320", "240",
					"--propertiesjad", jad.getPath(), "root.SimsApp" });
			for (int i = 0; i < 500 && (SimsApp.instance == null || SimsApp.instance.gameState != 9); i++) {
				Thread.sleep(10);
			}
		}
		return SimsApp.instance;
	}

	/**
	 * Stops the frame loop so a test steps frames by hand.
	 */
	public static SimsApp startPaused() throws Exception {
		start().setPaused(true);
		Thread.sleep(100);
		return SimsApp.instance;
	}

	public static int[] paint() {
		Image image = Image.createImage(320, 240);
		GameScreen.instance.paint(image.getGraphics());
		int[] rgb = new int[320 * 240];
		image.getRGB(rgb, 0, 320, 0, 0, 320, 240);
		return rgb;
	}

	public static int at(int[] rgb, int x, int y) {
		return rgb[y * 320 + x] & 0xFFFFFF;
	}

	public static int count(int[] rgb, int colour, int x, int y, int width, int height) {
		int n = 0;
		for (int j = y; j < y + height; j++) {
			for (int i = x; i < x + width; i++) {
				n += at(rgb, i, j) == colour ? 1 : 0;
			}
		}
		return n;
	}

}
