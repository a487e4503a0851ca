package unnamed;

/**
 * Tells a clip's content type from its first bytes. inKeyEvent is true while GameScreen handles a
 * key press.
 */
public final class MimeTypes {

	public static boolean inKeyEvent;

	/**
	 * MIDI, WAV, AMR or MP3 (an ID3 tag or an MPEG frame sync); null when unknown.
	 */
	public static String getContentType(byte[] data) {
		if (startsWith(data, "MThd")) {
			return "audio/midi";
		}
		if (startsWith(data, "RIFF")) {
			return "audio/x-wav";
		}
		if (startsWith(data, "#!AMR")) {
			return "audio/amr";
		}
		// 11 set bits: 0xFF then the top three bits of the next byte.
		if (startsWith(data, "ID3") || (data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0)) {
			return "audio/mpeg";
		}
		return null;
	}

	private static boolean startsWith(byte[] data, String magic) {
		if (data.length < magic.length()) {
			return false;
		}
		for (int i = 0; i < magic.length(); i++) {
			if (data[i] != magic.charAt(i)) {
				return false;
			}
		}
		return true;
	}

}
