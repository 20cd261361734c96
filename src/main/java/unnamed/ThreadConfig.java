package unnamed;

/**
 * Holds the number of available processors.
 */
public abstract class ThreadConfig {
    /**
     * Read once at class load and never below one; later changes are not seen.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
