/*
 * Checked exception that carries a credential id byte array. It sets no message, so getMessage()
 * returns null and the id is reachable only through getCredId.
 */
package com.bytedance.fido_sdk.transports;

import kotlin.jvm.internal.Intrinsics;

public final class CredentialExcludeException extends Exception {
    private final byte[] credId;

    public CredentialExcludeException(byte[] credId) {
        super();
        Intrinsics.checkNotNullParameter(credId, "credId");
        this.credId = credId;
    }

    public final byte[] getCredId() {
        return this.credId;
    }

}
