/*
 * Describes one VPN export entry (id, name, icon, default flag, status code and message). Gson can
 * fill it from JSON, and it can also travel through an Android Parcel or Java serialization.
 * writeToParcel and the Parcel constructor must write and read the six fields in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


public final class VpnExportInfoBean implements Parcelable, Serializable {
    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, so this name must
     * stay.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @SerializedName("default")
    private boolean default_;
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("status_code")
    private Integer statusCode;
    @SerializedName("status_msg")
    private String statusMsg;

    public static final class CREATOR implements Parcelable.Creator<VpnExportInfoBean> {
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override
        public VpnExportInfoBean createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new VpnExportInfoBean(parcel);
        }

        @Override
        public VpnExportInfoBean[] newArray(int size) {
            return new VpnExportInfoBean[size];
        }
    }

    /**
     * No-arg constructor for building instances without a Parcel; all fields start null or false.
     */
    public VpnExportInfoBean() {
    }

    public final boolean getDefault() {
        return this.default_;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public final String getStatusMsg() {
        return this.statusMsg;
    }

    public final void setDefault(boolean default_) {
        this.default_ = default_;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public final void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // writeValue is used for the nullable Integers so that a null id or status code survives
        // the round trip. The boolean goes out as one byte, 1 or 0.
        parcel.writeValue(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.icon);
        parcel.writeByte(this.default_ ? (byte) 1 : 0);
        parcel.writeValue(this.statusCode);
        parcel.writeString(this.statusMsg);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them: id, name, icon, default byte,
     * status code, message. Swapping any step would assign values to the wrong fields.
     */
    public VpnExportInfoBean(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Object readValue = parcel.readValue(Integer.TYPE.getClassLoader());
        Integer num = null;
        // Keeps the value only if it is an Integer. A written null comes back as null, fails the
        // instanceof check, and leaves id null.
        this.id = readValue instanceof Integer ? (Integer) readValue : null;
        this.name = parcel.readString();
        this.icon = parcel.readString();
        // Any nonzero byte means true, which matches the 1 written for a default entry.
        this.default_ = parcel.readByte() != 0;
        Object readValue2 = parcel.readValue(Integer.TYPE.getClassLoader());
        this.statusCode = readValue2 instanceof Integer ? (Integer) readValue2 : num;
        this.statusMsg = parcel.readString();
    }
}
