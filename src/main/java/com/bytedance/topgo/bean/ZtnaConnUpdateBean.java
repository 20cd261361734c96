/*
 * Carries a connection update read from JSON: a device id, an internal IP string and an integer
 * status. deviceId and internalIp start as empty strings, and their setters throw on null.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class ZtnaConnUpdateBean implements Serializable {

    @SerializedName("device_id")
    private String deviceId = "";

    /**
     * Kept as text; the class does not parse or validate the address.
     */
    @SerializedName("internal_ip")
    private String internalIp = "";

    /**
     * Primitive with no named values here, so 0 stands for both a missing key and a sent 0.
     */
    @SerializedName("status")
    private int status;

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getInternalIp() {
        return this.internalIp;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setDeviceId(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "<set-?>");
        this.deviceId = deviceId;
    }

    public final void setInternalIp(String internalIp) {
        Intrinsics.checkNotNullParameter(internalIp, "<set-?>");
        this.internalIp = internalIp;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
