package unnamed;

/**
 * Records keys in ErrorReportStore.reportedKeys so that each key is added only once. A duplicate
 * key is skipped by the contains check, and only the key is stored.
 */
public abstract class OneTimeErrorReporter {
    public static final ErrorReportStore reporter = new ErrorReportStore();

    public static void ensureInitialized() {
        // Touching the static field makes sure the class and its store are initialised.
        reporter.getClass();
    }

    public static void reportMessageOnce(String key) {
        reporter.getClass();
        if (!ErrorReportStore.reportedKeys.contains(key)) {
            ErrorReportStore.reportedKeys.add(key);
        }
    }

    public static void reportErrorOnce(String key, Throwable cause) {
        reporter.getClass();
        if (!ErrorReportStore.reportedKeys.contains(key)) {
            ErrorReportStore.reportedKeys.add(key);
        }
    }
}
