/*
 * Throwable with the message UnsupportedAlg that pairs the credential parameters a request allowed
 * with the algorithm identifiers supported here. Both lists are null-checked and kept as given.
 * The mask constructor fills supportedAlg from the keys of KeySupport's support map when the
 * caller leaves it out. The class is annotated to require API level 23.
 */
package com.bytedance.fido_sdk.transports.android;

import androidx.annotation.RequiresApi;

import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters;

import java.util.List;

import unnamed.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@RequiresApi(value=23)
public final class UnsupportedAlgError extends Throwable {
    private final List<PublicKeyCredentialParameters> allowedAlg;
    private final List<Integer> supportedAlg;

    // Bit 1 of the mask selects every algorithm known to KeySupport.
    public UnsupportedAlgError(List allowedAlg, List supportedAlg, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Other mask bits are ignored. With bit 1 clear, the given supportedAlg passes to the main
        // constructor, which null-checks it, so null still fails there.
        this(allowedAlg, (mask & 2) != 0 ? CollectionUtils.toList(KeySupport.Companion.getKeySupports().keySet()) : supportedAlg);
    }

    public final List<PublicKeyCredentialParameters> getAllowedAlg() {
        return this.allowedAlg;
    }

    public final List<Integer> getSupportedAlg() {
        return this.supportedAlg;
    }

    /**
     * allowedAlg may be empty; neither list is compared with the other here, and callers get both
     * back unchanged through the getters.
     */
    public UnsupportedAlgError(List<PublicKeyCredentialParameters> allowedAlg, List<Integer> supportedAlg) {
        super("UnsupportedAlg");
        Intrinsics.checkNotNullParameter(allowedAlg, "allowedAlg");
        Intrinsics.checkNotNullParameter(supportedAlg, "supportedAlg");
        this.allowedAlg = allowedAlg;
        this.supportedAlg = supportedAlg;
    }
}
