/*
 * Holds a snapshot of the connection state: a running flag, the connected server IP, the
 * connection start time, the send and receive rates, and the time of the last traffic update.
 * Instances travel between Android components as a Parcel and are also Serializable. writeToParcel
 * and the Parcel constructor handle the six fields in one fixed order and with fixed types (byte,
 * string, long, double, double, long). If one side changes its order or a type without the other,
 * every later read is shifted. A new instance made with the no-argument constructor starts with
 * false, an empty IP and zero numbers.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


public final class ZtnaStatusInfo implements Parcelable, Serializable {
    /**
     * Android finds this public static CREATOR field when it unparcels the type; the null argument
     * only picks the marker constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private boolean isRunning;
    private String connectedServerIp = "";
    private long connectedSince;
    private double sendQps;
    private double receiveQps;
    private long lastTrafficUpdateAt;

    /**
     * 获取 lastTrafficUpdateAt 属性值。
     * @return 属性值
     */
    public final long getLastTrafficUpdateAt() {
        return lastTrafficUpdateAt;
    }

    /**
     * 设置 lastTrafficUpdateAt 属性值。
     * @param lastTrafficUpdateAt 属性值
     */
    public final void setLastTrafficUpdateAt(long lastTrafficUpdateAt) {
        this.lastTrafficUpdateAt = lastTrafficUpdateAt;
    }

    /**
     * 获取 isRunning 属性值。
     * @return 属性值
     */
    public final boolean isRunning() {
        return isRunning;
    }

    /**
     * 设置 isRunning 属性值。
     * @param running 属性值
     */
    public final void setRunning(boolean running) {
        this.isRunning = running;
    }

    /**
     * 获取 connectedServerIp 属性值。
     * @return 属性值
     */
    public final String getConnectedServerIp() {
        return connectedServerIp;
    }

    /**
     * 设置 connectedServerIp 属性值。
     * @param connectedServerIp 属性值
     */
    public final void setConnectedServerIp(String connectedServerIp) {
        // Rejecting null keeps connectedServerIp non-null, which matches the empty-string fallback
        // used when reading from a Parcel.
        Intrinsics.checkNotNullParameter(connectedServerIp, "<set-?>");
        this.connectedServerIp = connectedServerIp;
    }

    /**
     * 获取 connectedSince 属性值。
     * @return 属性值
     */
    public final long getConnectedSince() {
        return connectedSince;
    }

    /**
     * 设置 connectedSince 属性值。
     * @param connectedSince 属性值
     */
    public final void setConnectedSince(long connectedSince) {
        this.connectedSince = connectedSince;
    }

    /**
     * 获取 sendQps 属性值。
     * @return 属性值
     */
    public final double getSendQps() {
        return sendQps;
    }

    /**
     * 设置 sendQps 属性值。
     * @param sendQps 属性值
     */
    public final void setSendQps(double sendQps) {
        this.sendQps = sendQps;
    }

    /**
     * 获取 receiveQps 属性值。
     * @return 属性值
     */
    public final double getReceiveQps() {
        return receiveQps;
    }

    /**
     * 设置 receiveQps 属性值。
     * @param receiveQps 属性值
     */
    public final void setReceiveQps(double receiveQps) {
        this.receiveQps = receiveQps;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The flag is stored as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(this.isRunning ? (byte) 1 : (byte) 0);
        parcel.writeString(this.connectedServerIp);
        parcel.writeLong(this.connectedSince);
        parcel.writeDouble(this.sendQps);
        parcel.writeDouble(this.receiveQps);
        // lastTrafficUpdateAt is written last, and the Parcel constructor must read it last as
        // well.
        parcel.writeLong(this.lastTrafficUpdateAt);
    }

    public static final class CREATOR implements Parcelable.Creator<ZtnaStatusInfo> {
        // Marker constructor used to build the static CREATOR instance.
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        /**
         * createFromParcel hands the work to the Parcel constructor, which must consume exactly
         * the fields writeToParcel produced.
         */
        public ZtnaStatusInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ZtnaStatusInfo(parcel);
        }

        /**
         * newArray gives back an array of the requested size filled with nulls, for Parcel code
         * that reads arrays of this type.
         */
        public ZtnaStatusInfo[] newArray(int size) {
            return new ZtnaStatusInfo[size];
        }
    }

    public ZtnaStatusInfo() {
    }

    public ZtnaStatusInfo(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Any nonzero byte counts as running, so a written 1 reads back as true.
        this.isRunning = parcel.readByte() != 0;
        String readString = parcel.readString();
        // readString may return null, so the field falls back to an empty string.
        this.connectedServerIp = readString == null ? "" : readString;
        this.connectedSince = parcel.readLong();
        this.sendQps = parcel.readDouble();
        this.receiveQps = parcel.readDouble();
        this.lastTrafficUpdateAt = parcel.readLong();
    }
}
