/*
 * Immutable Parcelable that carries an MFA outcome: the request id, the connection generation it
 * belongs to, and a portal error code and message. Null strings read from a Parcel become empty
 * strings, which keeps the constructor's non-null checks from throwing.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class VpnMfaResult implements Parcelable {

    public static final Companion Companion = new Companion();
    public static final Creator<VpnMfaResult> CREATOR = new Creator<VpnMfaResult>() {
        // Arguments are evaluated from left to right, so the reads follow the write order:
        // requestId, connectionGeneration, portalErrorCode, portalErrorMessage.
        public VpnMfaResult createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            String requestId = source.readString();
            if (requestId == null) {
                requestId = "";
            }
            String portalErrorMessage;
            // portalErrorMessage is read last, after the other fields
            return new VpnMfaResult(requestId, source.readLong(), source.readInt(), (portalErrorMessage = source.readString()) != null ? portalErrorMessage : "");
        }

        public VpnMfaResult[] newArray(int size) {
            return new VpnMfaResult[size];
        }
    };
    private final String requestId;
    private final long connectionGeneration;
    private final int portalErrorCode;
    private final String portalErrorMessage;

    /**
     * Both strings must be non-null or the Kotlin check throws; the error code has no range limit
     * here.
     */
    public VpnMfaResult(String requestId, long connectionGeneration, int portalErrorCode, String portalErrorMessage) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(portalErrorMessage, "portalErrorMessage");
        this.requestId = requestId;
        this.connectionGeneration = connectionGeneration;
        this.portalErrorCode = portalErrorCode;
        this.portalErrorMessage = portalErrorMessage;
    }

    public final long getConnectionGeneration() {
        return this.connectionGeneration;
    }

    public final int getPortalErrorCode() {
        return this.portalErrorCode;
    }

    public final String getPortalErrorMessage() {
        return this.portalErrorMessage;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with createFromParcel; the null check on dest throws before anything is
     * written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.requestId);
        dest.writeLong(this.connectionGeneration);
        dest.writeInt(this.portalErrorCode);
        dest.writeString(this.portalErrorMessage);
    }

    /**
     * Holds nothing beyond a private constructor.
     */
    public final static class Companion {
        private Companion() {
        }
    }
}
