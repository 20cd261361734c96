/*
 * Contract for loading and replacing the whole set of stored credential sources. Both operations
 * work on the full list at once and report storage failures as IOException.
 */
package com.bytedance.fido_sdk.transports.android;

import java.io.IOException;
import java.util.List;

public interface CredentialStorage {
    List<PublicKeyCredentialSource> getAll() throws IOException;

    void reset(List<PublicKeyCredentialSource> list) throws IOException;
}
