/*
 * Checked exception with the fixed message CredentialNotFound that carries a list of credential
 * descriptors. The list is stored as the caller's own instance, and an empty list is accepted.
 */
package com.bytedance.fido_sdk.transports;

import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CredentialNotFoundException extends Exception {
    private final List<PublicKeyCredentialDescriptor> credList;

    public CredentialNotFoundException(List<PublicKeyCredentialDescriptor> credList) {
        super("CredentialNotFound");
        Intrinsics.checkNotNullParameter(credList, "credList");
        this.credList = credList;
    }

    public final List<PublicKeyCredentialDescriptor> getCredList() {
        return this.credList;
    }

}
