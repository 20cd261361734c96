package unnamed;

/**
 * R8-merged class: one int kind serves several roles. Kind 21 is the plain lock object
 * WebSocketManager creates its single instance under.
 */
public final class QrMatrixWriter {
    public final int kind;

    public QrMatrixWriter(int kind) {
        this.kind = kind;
    }
}
