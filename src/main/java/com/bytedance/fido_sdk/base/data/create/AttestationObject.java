/*
 * Holds the three parts of a WebAuthn attestation object and turns them into one CBOR map. The
 * constructor only null-checks and stores its arguments. toBytes is the only output path: it
 * encodes the format string as text, the statement pairs as a nested map, and the authenticator
 * data as a byte string.
 */
package com.bytedance.fido_sdk.base.data.create;

import com.bytedance.cbor.CBORByteArray;
import com.bytedance.cbor.CBOREncoder;
import com.bytedance.cbor.CBORItem;
import com.bytedance.cbor.CBORKv;
import com.bytedance.cbor.CBORString;
import com.bytedance.fido_sdk.base.data.AuthenticatorData;

import java.util.List;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

@SuppressWarnings("unchecked")
public final class AttestationObject {
    private final String fmt;
    private final AuthenticatorData authData;
    private final List<Pair<CBORString, CBORItem>> attStmt;

    public AttestationObject(String fmt, AuthenticatorData authData, List<? extends Pair<CBORString, ? extends CBORItem>> attStmt) {
        Intrinsics.checkNotNullParameter(fmt, "fmt");
        Intrinsics.checkNotNullParameter(authData, "authData");
        Intrinsics.checkNotNullParameter(attStmt, "attStmt");
        this.fmt = fmt;
        this.authData = authData;
        // The unchecked cast reuses the caller's list as it is, so later changes to that list show
        // up in the next toBytes call.
        this.attStmt = (List<kotlin.Pair<com.bytedance.cbor.CBORString, com.bytedance.cbor.CBORItem>>) (List) attStmt;
    }

    public final List<Pair<CBORString, CBORItem>> getAttStmt() {
        return this.attStmt;
    }


    public final AuthenticatorData getAuthData() {
        return this.authData;
    }


    public final String getFmt() {
        return this.fmt;
    }


    public final byte[] toBytes() {
        // The map entries are listed as fmt, attStmt, authData. authData is serialized again
        // through AuthenticatorData.toBytes on every call and wrapped as a single CBOR byte
        // string, not as a nested map.
        return CBOREncoder.INSTANCE.encode(new CBORKv((List) CollectionsKt.listOf(new Pair[]{new Pair(new CBORString("fmt"), new CBORString(this.fmt)), new Pair(new CBORString("attStmt"), new CBORKv(this.attStmt)), new Pair(new CBORString("authData"), new CBORByteArray(this.authData.toBytes()))})));
    }
}
