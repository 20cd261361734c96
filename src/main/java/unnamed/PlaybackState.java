package unnamed;

/**
 * Enum of three playback states whose ordinals run from 0 to 2 in declared order.
 */
public enum PlaybackState {
    NONE,
    PLAY,
    RESUME;

    private PlaybackState() {
    }
}
