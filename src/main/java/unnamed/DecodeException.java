/*
 * An IOException subtype whose message is passed on unchanged and may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class DecodeException extends IOException {
    public DecodeException(@Nullable String message) {
        super(message);
    }
}
