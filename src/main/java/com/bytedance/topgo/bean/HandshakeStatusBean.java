/*
 * Records a handshake's send and completion flags and times, and moves them between a
 * pipe-separated text form, Android Parcels and Java serialization. parse builds an instance from
 * text. writeToParcel and the Parcel constructor must handle the four fields in the same order.
 * CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.bytedance.topgo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 同步信息
 */
public class HandshakeStatusBean implements Serializable, Parcelable {

    private boolean isSend;
    private long sendTime;

    private boolean isComplete;
    private long completeTiem;

    public HandshakeStatusBean() {
    }

    /**
     * Expects exactly four fields, flag|time|flag|time, where a flag is true only when it is
     * exactly "1". Example: "1|1000|0|0" gives sent at 1000, not complete. Any other field count
     * returns null, and a non-numeric time throws NumberFormatException. String.split drops
     * trailing empty fields, so "1|1000|0|" has three fields and gives null.
     */
    public static HandshakeStatusBean parse(String json) {
        String[] params = json.split("\\|");

        HandshakeStatusBean statusBean = null;

        if (params.length == 4) {
            statusBean = new HandshakeStatusBean();
            statusBean.isSend = "1".equals(params[0]);
            statusBean.sendTime = Long.parseLong(params[1]);
            statusBean.isComplete = "1".equals(params[2]);
            statusBean.completeTiem = Long.parseLong(params[3]);
        }

        return statusBean;
    }

    public long getCompleteTiem() {
        return completeTiem;
    }

    public long getSendTime() {
        return sendTime;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setCompleteTiem(long completeTiem) {
        this.completeTiem = completeTiem;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return "HandshakeStatusBean{" +
                "isSend=" + isSend +
                ", sendTime=" + sendTime +
                ", isComplete=" + isComplete +
                ", completeTiem=" + completeTiem +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes; the Parcel constructor reads them back in this exact
        // order, with nonzero meaning true.
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
        dest.writeLong(this.sendTime);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeLong(this.completeTiem);
    }

    public HandshakeStatusBean(Parcel in) {
        this.isSend = in.readByte() != 0;
        this.sendTime = in.readLong();
        this.isComplete = in.readByte() != 0;
        this.completeTiem = in.readLong();
    }

    public static final Creator<HandshakeStatusBean> CREATOR = new Creator<HandshakeStatusBean>() {
        @Override
        public HandshakeStatusBean createFromParcel(Parcel source) {
            return new HandshakeStatusBean(source);
        }

        @Override
        public HandshakeStatusBean[] newArray(int size) {
            return new HandshakeStatusBean[size];
        }
    };
}
