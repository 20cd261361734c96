/*
 * Carries the tunnel start settings (MTU, tun address and prefix length) and moves them between
 * Android components as a Parcel, while also being Serializable. writeToParcel writes mtu,
 * tunAddress and tunPrefix in that order, and the Parcel constructor reached through CREATOR reads
 * them back in the same order, so the two must change together. A new instance made with the
 * no-argument constructor starts at 1400, an empty string and 24.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


public final class ZtnaStartParams implements Parcelable, Serializable {
    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
     * the null argument only selects the marker constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private int mtu = 1400;
    private String tunAddress = "";
    private int tunPrefix = 24;

    /**
     * 获取 mtu 属性值。
     * @return 属性值
     */
    public final int getMtu() {
        return mtu;
    }

    /**
     * 设置 mtu 属性值。
     * @param mtu 属性值
     */
    public final void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * 获取 tunAddress 属性值。
     * @return 属性值
     */
    public final String getTunAddress() {
        return tunAddress;
    }

    /**
     * 设置 tunAddress 属性值。
     * @param tunAddress 属性值
     */
    public final void setTunAddress(String tunAddress) {
        // Rejecting null keeps tunAddress non-null, which is the same rule the Parcel constructor
        // enforces when it reads the field back.
        Intrinsics.checkNotNullParameter(tunAddress, "<set-?>");
        this.tunAddress = tunAddress;
    }

    /**
     * 获取 tunPrefix 属性值。
     * @return 属性值
     */
    public final int getTunPrefix() {
        return tunPrefix;
    }

    /**
     * 设置 tunPrefix 属性值。
     * @param tunPrefix 属性值
     */
    public final void setTunPrefix(int tunPrefix) {
        this.tunPrefix = tunPrefix;
    }

    @Override // java.lang.Object
    public String toString() {
        // With the defaults this yields ZtnaStartParams(mtu=1400, tunAddress='', tunPrefix=24);
        // the address is quoted so an empty value stays visible.
        return "ZtnaStartParams(mtu=" + this.mtu + ", tunAddress='" + this.tunAddress + "', tunPrefix=" + this.tunPrefix + ')';
    }

    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The write order is mtu, then tunAddress, then tunPrefix; reordering here without the
        // Parcel constructor makes each read pick up the wrong value.
        parcel.writeInt(this.mtu);
        parcel.writeString(this.tunAddress);
        parcel.writeInt(this.tunPrefix);
    }

    public static final class CREATOR implements Parcelable.Creator<ZtnaStartParams> {
        // Marker constructor used to build the static CREATOR instance.
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        public ZtnaStartParams createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ZtnaStartParams(parcel);
        }

        public ZtnaStartParams[] newArray(int size) {
            return new ZtnaStartParams[size];
        }
    }

    public ZtnaStartParams() {
    }

    public ZtnaStartParams(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.mtu = parcel.readInt();
        String readString = parcel.readString();
        // Parcel.readString can return null, so an empty string is stored instead to keep the
        // field non-null.
        this.tunAddress = readString == null ? "" : readString;
        this.tunPrefix = parcel.readInt();
    }
}
