package unnamed;

/**
 * Hooks placed in loops and error paths: check lets other threads run, trace logs and report
 * fails.
 */
public final class Throttle {

	public static void check(boolean yield) {
		if (yield) {
			Thread.yield();
		}
	}

	/**
	 * Prints the message and value; a null message prints nothing.
	 */
	public static void trace(String message, int value) {
		if (message != null) {
			System.out.println(message + " " + value);
		}
	}

	public static void report(boolean failed, String message) {
		if (failed) {
			throw new IllegalStateException(message);
		}
	}

}
