/*
 * Base class for decoders that read from a BitSource; each instance also wraps the same source in
 * a ViewBindingHolderCopy, and subclasses implement decode.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public abstract class AbstractDecoder {
    public final BitSource bits;
    public final ViewBindingHolderCopy holder;

    public AbstractDecoder(BitSource bitSource) {
        this.bits = bitSource;
        this.holder = new ViewBindingHolderCopy(bitSource);
    }

    public abstract String decode() throws FormatException, NotFoundException;
}
