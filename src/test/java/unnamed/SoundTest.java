/*
 * Checks sound playback through SoundPlayer and content-type detection through MimeTypes. The
 * playback test starts the emulator, plays the MIDI clip once, then plays it looping, then starts
 * a third clip over the looping one, and checks each Player's state via SoundPlayer.currentPlayer.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

import root.Emulator;

public class SoundTest {

	/**
	 * One track: middle C for 96 ticks (half a second at the default tempo), then its end.
	 */
	private static final byte[] MIDI = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0,
			0, 0, 12, 0, (byte) 0x90, 60, 64, 96, (byte) 0x80, 60, 64, 0, (byte) 0xFF, 0x2F, 0 };

	@Test
	public void playsMidiClips() throws Exception {
		Emulator.start();
		new SoundPlayer(MIDI, 0).playLoop(1);
		Player once = SoundPlayer.currentPlayer;
		assertEquals(Player.STARTED, once.getState());
		// MicroEmulator closes a MIDI player at its end.
		for (int i = 0; i < 30 && once.getState() != Player.CLOSED; i++) {
			Thread.sleep(100);
		}
		// The loop above allows up to 30 × 100 ms = 3 s, six times the half-second clip, before
		// this check.
		assertEquals(Player.CLOSED, once.getState());

		SoundPlayer looping = new SoundPlayer(MIDI, 0);
		looping.playLoop(0);
		Player forever = SoundPlayer.currentPlayer;
		assertNotSame(once, forever);
		// 1200 ms is over twice the clip's 0.5 s, so this player is still STARTED only because
		// playLoop(0) keeps it looping.
		Thread.sleep(1200);
		assertEquals(Player.STARTED, forever.getState());

		// A new clip stops and frees the one playing.
		SoundPlayer next = new SoundPlayer(MIDI, 0);
		next.playLoop(1);
		assertEquals(Player.REALIZED, forever.getState());
		assertEquals(Player.STARTED, SoundPlayer.currentPlayer.getState());
		next.stop();
		assertEquals(Player.PREFETCHED, SoundPlayer.currentPlayer.getState());
	}

	@Test
	public void contentTypeFromFirstBytes() {
		assertEquals("audio/midi", MimeTypes.getContentType(MIDI));
		assertEquals("audio/x-wav", MimeTypes.getContentType("RIFF....WAVE".getBytes()));
		assertEquals("audio/amr", MimeTypes.getContentType("#!AMR\n".getBytes()));
		assertEquals("audio/mpeg", MimeTypes.getContentType("ID3...".getBytes()));
		// Two bytes of a bare MPEG frame header with no ID3 tag.
		assertEquals("audio/mpeg", MimeTypes.getContentType(new byte[] { (byte) 0xFF, (byte) 0xFB, 0x10 }));
		assertNull(MimeTypes.getContentType("OggS".getBytes()));
		// One byte matches none of the checked signatures, so null comes back.
		assertNull(MimeTypes.getContentType(new byte[] { 'M' }));
	}

}
