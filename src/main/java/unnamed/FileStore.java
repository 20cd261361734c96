/*
 * Contract resolving a DigestSignature key to a File and storing data under a key.
 */
package unnamed;

import java.io.File;

public interface FileStore {
    File resolveFile(DigestSignature signature);
    void store(DigestSignature key, ViewBindingHolder writer);
}
