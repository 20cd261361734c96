/*
 * Abstract CoroutineDispatcher subclass that holds a static integer constant set to 0.
 */
package unnamed;

public abstract class ConstantsBase extends CoroutineDispatcher {
    public static final int VALUE;

    static {
        VALUE = 0;
    }
}
