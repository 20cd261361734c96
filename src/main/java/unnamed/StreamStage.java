package unnamed;

/**
 * Describes the stage: preview, success or done.
 */
public enum StreamStage {
    /**
     * Declared in this order, so ordinal() and compareTo follow preview, success, done.
     */
    PREVIEW,
    SUCCESS,
    DONE
}
