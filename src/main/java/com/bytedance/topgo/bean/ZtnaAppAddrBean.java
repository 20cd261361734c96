/*
 * Describes one application address read from JSON: an addr string, a list of port strings and a
 * protocol string. Each field starts as an empty string or Kotlin's EmptyList, and each setter
 * throws on null through Intrinsics.checkNotNullParameter. Values set through the setters are
 * therefore never null, though Gson writes the fields directly and skips those checks.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


public final class ZtnaAppAddrBean implements Serializable {

    @SerializedName("addr")
    private String addr = "";

    /**
     * Ports are kept as strings and are not parsed into numbers by this class.
     */
    @SerializedName("ports")
    private List<String> ports = EmptyList.INSTANCE;

    @SerializedName("protocol")
    private String protocol = "";

    public final String getAddr() {
        return this.addr;
    }

    public final List<String> getPorts() {
        return this.ports;
    }

    public final String getProtocol() {
        return this.protocol;
    }

    public final void setAddr(String addr) {
        Intrinsics.checkNotNullParameter(addr, "<set-?>");
        this.addr = addr;
    }

    public final void setPorts(List<String> ports) {
        Intrinsics.checkNotNullParameter(ports, "<set-?>");
        this.ports = ports;
    }

    public final void setProtocol(String protocol) {
        Intrinsics.checkNotNullParameter(protocol, "<set-?>");
        this.protocol = protocol;
    }
}
