/*
 * IOException subtype that carries only a message string.
 */
package unnamed;

import java.io.IOException;

public class ResponseException extends IOException {
    private static final long serialVersionUID = -4338378848813561757L;

    public ResponseException(String s) {
        super(s);
    }
}
