/*
 * Immutable Parcelable that carries an MFA challenge: the request id, connection generation,
 * scene, whether auto-send is suppressed, the connection source and the trace id. The constructor
 * rejects null strings through Kotlin null checks. The CREATOR turns any null string read from a
 * Parcel into an empty string, so that check never fails while unparcelling. Fields are written
 * and read in one fixed order.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;


public final class VpnMfaChallenge implements Parcelable {

    public static final int CONNECT = 0;

    /**
     * An empty holder with a private constructor; it carries no state.
     */
    public static final Companion Companion = new Companion();
    public static final Creator<VpnMfaChallenge> CREATOR = new Creator<VpnMfaChallenge>() {
        // Java evaluates constructor arguments from left to right, so the reads follow the write
        // order: string, long, int, int as a boolean, int, string. For example, suppressAutoSend
        // written as 1 reads back as true, and any non-zero value reads as true.
        public VpnMfaChallenge createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            String requestId = source.readString();
            if (requestId == null) {
                requestId = "";
            }
            String traceId;
            // traceId is read last, after the other fields
            return new VpnMfaChallenge(requestId, source.readLong(), source.readInt(), source.readInt() != 0, source.readInt(), (traceId = source.readString()) != null ? traceId : "");
        }

        public VpnMfaChallenge[] newArray(int size) {
            return new VpnMfaChallenge[size];
        }
    };
    private final String requestId;
    private final long connectionGeneration;
    private final int scene;
    private final boolean suppressAutoSend;
    private final int connectionSource;
    private final String traceId;

    /**
     * Throws if requestId or traceId is null; connectionGeneration, scene and connectionSource
     * accept any value.
     */
    public VpnMfaChallenge(String requestId, long connectionGeneration, int scene, boolean suppressAutoSend, int connectionSource, String traceId) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(traceId, "traceId");
        this.requestId = requestId;
        this.connectionGeneration = connectionGeneration;
        this.scene = scene;
        this.suppressAutoSend = suppressAutoSend;
        this.connectionSource = connectionSource;
        this.traceId = traceId;
    }

    public final long getConnectionGeneration() {
        return this.connectionGeneration;
    }

    public final int getConnectionSource() {
        return this.connectionSource;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final int getScene() {
        return this.scene;
    }

    public final boolean getSuppressAutoSend() {
        return this.suppressAutoSend;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.requestId);
        dest.writeLong(this.connectionGeneration);
        dest.writeInt(this.scene);
        // The byte cast widens back to int, so the parcel holds either 1 or 0.
        dest.writeInt(this.suppressAutoSend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.connectionSource);
        dest.writeString(this.traceId);
    }

    public final static class Companion {
        private Companion() {
        }
    }
}
