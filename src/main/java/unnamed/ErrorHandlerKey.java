/*
 * Immutable key object carrying one int kind, fixed at construction.
 */
package unnamed;

/**
 * The key an ErrorHandler is known by (ErrorHandler.KEY); kind tells keys apart.
 */
public final class ErrorHandlerKey {
    public final int kind;

    public ErrorHandlerKey(int kind) {
        this.kind = kind;
    }
}
