/*
 * Plays one sound clip held as bytes through an MMAPI Player whose content type comes from
 * MimeTypes, or plays a tone through Manager.playTone when note is non-zero. The static
 * currentPlayer is shared by all instances, and starting a different clip stops and deallocates
 * the player that was current. state is set by the play methods and by player events, and each
 * event is passed on to the listener when one is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundPlayer implements PlayerListener {
	
	public static Player currentPlayer;
	
	private byte[] data = null;
	
	private Player player;
	
	private int volume;
	
	/**
	 * 0 while playing, 1 when loaded or stopped, 3 when closed or not yet loaded.
	 */
	private int state;
	
	/**
	 * Loop count handed to setLoopCount; -1 plays without end.
	 */
	private int nLoop;
	
	private static final int[][] soundlib = { { 28, 21 }, { 31, 23 }, { 33, 24 }, { 37, 26 }, { 41, 28 }, { 44, 29 }, { 49, 31 }, { 55, 33 }, { 62, 35 }, { 65, 36 }, { 73, 38 }, { 82, 40 }, { 87, 41 }, { 98, 43 }, { 110, 45 }, { 123, 47 }, { 131, 48 }, { 147, 50 }, { 165, 52 }, { 175, 53 }, { 196, 55 }, { 220, 57 }, { 247, 59 }, { 262, 60 }, { 294, 62 }, { 330, 64 }, { 349, 65 }, { 392, 67 }, { 440, 69 }, { 494, 71 }, { 523, 72 }, { 587, 74 }, { 659, 76 }, { 698, 77 }, { 784, 79 }, { 880, 81 }, { 988, 83 }, { 1047, 84 }, { 1175, 86 }, { 1319, 88 }, { 1397, 89 }, { 1568, 91 }, { 1760, 93 }, { 1976, 95 }, { 2093, 96 }, { 2349, 98 }, { 2637, 100 }, { 2793, 101 }, { 3136, 103 }, { 3520, 105 }, { 3951, 107 }, { 4186, 108 } };
	
	// when non-zero, a tone of this note is played instead of the sampled sound
	private int note;
	
	private int duration;
	
	private SoundListener listener;
	
	public SoundPlayer(byte[] clip, int i) {
		volume = 255;
		// load replaces this 3 with 1 before the constructor returns, even when player creation
		// failed.
		state = 3;
		nLoop = 1;
		note = 0;
		load(clip, i);
	}

	private void startPlayer() {
		try {
			String contentType = MimeTypes.getContentType(data);
			ByteArrayInputStream input = new ByteArrayInputStream(data);
			player = Manager.createPlayer(input, contentType);
			player.addPlayerListener(this);
			player.realize();
			player.setLoopCount(1);
			input.close();
		} catch (Exception exception) {
			// On failure player may stay null; startPlayback tries to create it again.
			System.out.println(exception.toString());
		}
	}
	
	public void load(byte[] clip, int i) throws IllegalArgumentException {
		data = clip;
		startPlayer();
		state = 1;
	}
	
	public synchronized void playLoop(int loops) throws IllegalArgumentException {
		try {
			// Rewinds so a replay starts from the beginning; if seeking fails, the error is
			// printed and playback still starts.
			if ((player != null) && (player.getMediaTime() != 0L)) {
				player.setMediaTime(0L);
			}
		} catch (MediaException mediaexception) {
			System.out.println(mediaexception.toString());
		} catch (Exception exception) {
			System.out.println(exception.toString());
		}
		// An argument of 0 becomes MMAPI's -1, which loops without end; playLoop(3) plays the clip
		// three times.
		nLoop = loops == 0 ? -1 : loops;
		startPlayback();
		
	}
	
	public synchronized void startPlayback() {
		try {
			if (note != 0) {
				// note is a MIDI note number, duration is in milliseconds, and the volume is the
				// maximum of 100; no Player or state change is involved.
				Manager.playTone(note, duration, 100);
			} else {
				// If this second attempt also fails, the null player throws below, the catch
				// prints it, and nothing plays.
				if (player == null) {
					startPlayer();
				}
				// Switching clips stops and frees the previous player, unless it is already closed,
				// before this one is prefetched.
				if ((currentPlayer != null) && (currentPlayer != player)) {
					if (currentPlayer.getState() != Player.CLOSED) {
						currentPlayer.stop();
						currentPlayer.deallocate();
					}
					player.prefetch();
				}
				// setLoopCount is rejected while the player is started or closed.
				if ((player.getState() != Player.STARTED) && (player.getState() != Player.CLOSED)) {
					player.setLoopCount(nLoop);
				}
				if (player.getState() != Player.CLOSED) {
					player.start();
					player.getDuration();
				}
				// Recorded as current so that the next clip's switch test compares against this
				// player.
				currentPlayer = player;
				state = 0;
			}
		} catch (MediaException mediaexception) {
			System.out.println(mediaexception.toString());
		} catch (Exception exception) {
			System.out.println(exception.toString());
		}
	}
	
	public synchronized void stop() {
		try {
			// Tones are not stopped here; only a sampled player that is not closed is stopped and
			// marked 1.
			if ((note == 0) && (player != null) && (player.getState() != Player.CLOSED)) {
				player.stop();
				state = 1;
			}
		} catch (MediaException mediaexception) {
			System.out.println(mediaexception.toString());
		} catch (Exception exception) {
			System.out.println(exception.toString());
		}
	}
	

	
	/**
	 * Event strings are compared by identity with PlayerListener's constants. STOPPED and
	 * END_OF_MEDIA both give 1, and any other event leaves state unchanged but still notifies the
	 * listener.
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.STARTED) {
			state = 0;
		} else if ((event == PlayerListener.STOPPED) || (event == PlayerListener.END_OF_MEDIA)) {
			state = 1;
		} else if (event == PlayerListener.CLOSED) {
			state = 3;
		}
		if (listener != null) {
			listener.stateChanged(this, state);
		}
		
	}

}
