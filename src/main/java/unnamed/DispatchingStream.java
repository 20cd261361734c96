/*
 * Output stream over a ByteArrayOutputStream whose kind field decides how each object is written.
 * Kind 0 encodes through toDerObject and returns itself from asSelf and getRoot. Any other kind
 * encodes through toDlObject and passes both methods to CacheManager.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DispatchingStream extends CacheManager {
    public final int kind;

    public DispatchingStream(ByteArrayOutputStream byteArrayOutputStream, int i) {
        super(byteArrayOutputStream, 4);
        this.kind = i;
    }

    @Override
    public final void dispatch(Encodable encodable) throws IOException {
        switch (this.kind) {
            case 0:
                // In both branches, a null object is rejected with IOException before anything is
                // encoded.
                if (encodable == null) {
                    throw new IOException("null object detected");
                }
                encodable.getPrimitive().toDerObject().encode(this);
                return;
            default:
                if (encodable == null) {
                    throw new IOException("null object detected");
                }
                encodable.getPrimitive().toDlObject().encode(this);
                return;
        }
    }

    @Override
    public DispatchingStream asSelf() {
        switch (this.kind) {
            case 0:
                return this;
            default:
                return super.asSelf();
        }
    }

    @Override
    public CacheManager getRoot() {
        switch (this.kind) {
            case 0:
                return this;
            default:
                return super.getRoot();
        }
    }
}
