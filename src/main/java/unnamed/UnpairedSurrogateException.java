/*
 * Argument exception whose message TextBuilders.concatMixedParts builds from the index and length.
 */
package unnamed;

public class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(TextBuilders.concatMixedParts("Unpaired surrogate at index ", index, length, " of "));
    }
}
