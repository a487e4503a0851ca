package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The canvas GameScreen builds on; GameScreen overrides paint and the key and visibility events.
 */
public abstract class GameScreenBase extends Canvas {
}
