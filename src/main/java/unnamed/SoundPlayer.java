package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Plays one sound from an in-memory clip, or a tone when note is non-zero. Only one sampled player
 * holds resources at a time, and currentPlayer tracks it.
 */
public class SoundPlayer implements PlayerListener {
	
	public static Player currentPlayer;
	
	private byte[] data = null;
	
	private Player Player;
	
	private int volume;
	
	private int state;
	
	private int nLoop;
	
	private static final int[][] soundlib = { { 28, 21 }, { 31, 23 }, { 33, 24 }, { 37, 26 }, { 41, 28 }, { 44, 29 }, { 49, 31 }, { 55, 33 }, { 62, 35 }, { 65, 36 }, { 73, 38 }, { 82, 40 }, { 87, 41 }, { 98, 43 }, { 110, 45 }, { 123, 47 }, { 131, 48 }, { 147, 50 }, { 165, 52 }, { 175, 53 }, { 196, 55 }, { 220, 57 }, { 247, 59 }, { 262, 60 }, { 294, 62 }, { 330, 64 }, { 349, 65 }, { 392, 67 }, { 440, 69 }, { 494, 71 }, { 523, 72 }, { 587, 74 }, { 659, 76 }, { 698, 77 }, { 784, 79 }, { 880, 81 }, { 988, 83 }, { 1047, 84 }, { 1175, 86 }, { 1319, 88 }, { 1397, 89 }, { 1568, 91 }, { 1760, 93 }, { 1976, 95 }, { 2093, 96 }, { 2349, 98 }, { 2637, 100 }, { 2793, 101 }, { 3136, 103 }, { 3520, 105 }, { 3951, 107 }, { 4186, 108 } };
	
	// when non-zero, a tone of this note is played instead of the sampled sound
	private int note;
	
	private int duration;
	
	private SoundListener listener;
	
	public SoundPlayer(byte[] byte0, int i) {
		volume = 255;
		// State codes as set in playerUpdate: 0 playing, 1 stopped or loaded, 3 closed.
		state = 3;
		nLoop = 1;
		note = 0;
		load(byte0, i);
	}

	private void startPlayer() {
		try {
			String s = MimeTypes.getContentType(data);
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
			Player = Manager.createPlayer(bytearrayinputstream, s);
			Player.addPlayerListener(this);
			Player.realize();
			Player.setLoopCount(1);
			bytearrayinputstream.close();
		} catch (Exception exception) {
			// On failure Player may stay null; startPlayback tries to create it again.
			System.out.println(exception.toString());
		}
		return;
	}
	
	public void load(byte[] byte0, int i) throws IllegalArgumentException {
		data = byte0;
		startPlayer();
		state = 1;
	}
	
	public synchronized void playLoop(int i) throws IllegalArgumentException {
		try {
			// Rewind first so each call replays from the start.
			if ((Player != null) && (Player.getMediaTime() != 0L)) {
				Player.setMediaTime(0L);
			}
		} catch (MediaException mediaexception) {
			System.out.println(mediaexception.toString());
		} catch (Exception exception) {
			System.out.println(exception.toString());
		}
		// 0 means loop forever, since MMAPI treats a loop count of -1 as endless.
		nLoop = i == 0 ? -1 : i;
		startPlayback();
		
	}
	
	public synchronized void startPlayback() {
		try {
			if (note != 0) {
				// The tone path leaves currentPlayer and state untouched.
				Manager.playTone(note, duration, 100);
			} else {
				if (Player == null) {
					startPlayer();
				}
				// Switching clips stops and frees the previous player, unless it is already closed
				// (0), before this one is prefetched.
				if ((currentPlayer != null) && (currentPlayer != Player)) {
					if (currentPlayer.getState() != 0) {
						currentPlayer.stop();
						currentPlayer.deallocate();
					}
					Player.prefetch();
				}
				// setLoopCount is rejected while the player is started (400) or closed (0).
				if ((Player.getState() != 400) && (Player.getState() != 0)) {
					Player.setLoopCount(nLoop);
				}
				if (Player.getState() != 0) {
					 (Player).start();
					 (Player).getDuration();
				}
				currentPlayer = Player;
				state = 0;
			}
		} catch (MediaException mediaexception) {
			System.out.println(mediaexception.toString());
		} catch (Exception exception) {
			System.out.println(exception.toString());
		}
		return;
	}
	
	public synchronized void stop() {
		try {
			if ((note == 0) && (Player != null) && (Player.getState() != 0)) {
				Player.stop();
				state = 1;
			}
		} catch (MediaException mediaexception) {
			System.out.println(mediaexception.toString());
		} catch (Exception exception) {
			System.out.println(exception.toString());
		}
		return;
	}
	

	
	public void playerUpdate(Player player, String s, Object obj) {
		// Other events keep the old state but still notify the listener.
		if (s == "started") {
			state = 0;
		} else if ((s == "stopped") || (s == "endOfMedia")) {
			state = 1;
		} else if (s == "closed") {
			state = 3;
		}
		if (listener != null) {
			listener.stateChanged(this, state);
		}
		
	}

}
