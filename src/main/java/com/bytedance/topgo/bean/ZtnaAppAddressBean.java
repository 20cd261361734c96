/*
 * Describes one address entry of an application. It holds lists of addresses, ports and protocols,
 * plus the strings relationType, sourceType and addressType and an int resourceId. Every reference
 * field starts as an empty string or EmptyList, and every setter for one throws on null, so setter
 * users get non-null values. resourceId is primitive and reads 0 when the JSON omits it.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


public final class ZtnaAppAddressBean implements Serializable {

    @SerializedName("address")
    private List<String> address;

    /**
     * Ports are strings here, as in ZtnaAppAddrBean, with no parsing or range check.
     */
    @SerializedName("port")
    private List<String> port;

    @SerializedName("relation_type")
    private String relationType;

    /**
     * Primitive, so 0 stands for both an absent key and a sent 0.
     */
    @SerializedName("resource_id")
    private int resourceId;

    @SerializedName("source_type")
    private String sourceType = "";

    @SerializedName("address_type")
    private String addressType = "";

    /**
     * A list of protocols, unlike the single protocol string in ZtnaAppAddrBean; the default
     * EmptyList is the one shared read-only instance.
     */
    @SerializedName("protocol")
    private List<String> protocol = EmptyList.INSTANCE;

    /**
     * address, port and relationType get their defaults here rather than where they are declared.
     * address and port share the one EmptyList instance, which is read-only, so callers must
     * replace these lists through setAddress or setPort instead of adding to them.
     */
    public ZtnaAppAddressBean() {
        EmptyList emptyList = EmptyList.INSTANCE;
        this.address = emptyList;
        this.port = emptyList;
        this.relationType = "";
    }

    public final List<String> getAddress() {
        return this.address;
    }

    public final String getAddressType() {
        return this.addressType;
    }

    public final List<String> getPort() {
        return this.port;
    }

    public final List<String> getProtocol() {
        return this.protocol;
    }

    public final String getRelationType() {
        return this.relationType;
    }

    public final int getResourceId() {
        return this.resourceId;
    }

    public final String getSourceType() {
        return this.sourceType;
    }

    public final void setAddress(List<String> address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final void setAddressType(String addressType) {
        Intrinsics.checkNotNullParameter(addressType, "<set-?>");
        this.addressType = addressType;
    }

    public final void setPort(List<String> port) {
        Intrinsics.checkNotNullParameter(port, "<set-?>");
        this.port = port;
    }

    public final void setProtocol(List<String> protocol) {
        Intrinsics.checkNotNullParameter(protocol, "<set-?>");
        this.protocol = protocol;
    }

    public final void setRelationType(String relationType) {
        Intrinsics.checkNotNullParameter(relationType, "<set-?>");
        this.relationType = relationType;
    }

    public final void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public final void setSourceType(String sourceType) {
        Intrinsics.checkNotNullParameter(sourceType, "<set-?>");
        this.sourceType = sourceType;
    }
}
