/*
 * Throwable with the message KeyLoss that carries the affected credential sources. Construction
 * demands a non-empty list.
 */
package com.bytedance.fido_sdk.transports.android;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KeyLossError extends Throwable {
    private final List<PublicKeyCredentialSource> resources;

    public KeyLossError(List<PublicKeyCredentialSource> resources) {
        super("KeyLoss");
        Intrinsics.checkNotNullParameter(resources, "resources");
        this.resources = resources;
        // The double negation reads as "if resources is empty". An empty list makes the
        // constructor throw AssertionError instead of returning a KeyLossError.
        if (!(!resources.isEmpty())) {
            throw new AssertionError("Assertion failed");
        }
    }

    public final List<PublicKeyCredentialSource> getResources() {
        return this.resources;
    }

}
