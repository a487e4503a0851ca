package unnamed;

/**
 * Told of each state change of a SoundPlayer: 0 playing, 1 stopped or loaded, 3 closed.
 */
public interface SoundListener {

	void stateChanged(SoundPlayer player, int state);

}
