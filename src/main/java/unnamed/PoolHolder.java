/*
 * Holds one shared QrMatrixWriter, built with argument 8 at class initialization.
 */
package unnamed;

public final class PoolHolder {
    public static final QrMatrixWriter pool = new QrMatrixWriter(8);
}
