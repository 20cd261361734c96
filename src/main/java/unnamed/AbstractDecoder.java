package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public abstract class AbstractDecoder {
    public final BitSource bits;
    public final ViewBindingHolder holder;

    public AbstractDecoder(BitSource bitSource) {
        this.bits = bitSource;
        // The holder is built from the same BitSource that the decoder keeps.
        this.holder = new ViewBindingHolder(bitSource);
    }

    public abstract String decode() throws FormatException, NotFoundException;
}
