/*
 * Throwable with the fixed message KeyGenErr that bundles a list of underlying errors. The list is
 * kept as passed; the cast only changes its declared element type.
 */
package com.bytedance.fido_sdk.transports.android;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KeyGenError extends Throwable {
    private final List<Throwable> errors;

    public KeyGenError(List<? extends Throwable> errors) {
        super("KeyGenErr");
        Intrinsics.checkNotNullParameter(errors, "errors");
        this.errors = (List<Throwable>) errors;
    }

    public final List<Throwable> getErrors() {
        return this.errors;
    }

}
