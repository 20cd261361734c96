/*
 * Holds one application's details read from JSON: an id, a name, its address entries as
 * ZtnaAppAddressBean objects and a list of integer ids. Reference fields start as an empty string
 * or EmptyList, and their setters throw on null.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


public final class ZtnaAppDetailBean implements Serializable {

    /**
     * The Java name tgwServerIds differs from the JSON key cluster_ids. Gson maps only by the
     * annotation, so renaming the field changes nothing on the wire, but changing the annotation
     * value would stop this list from being read.
     */
    @SerializedName("cluster_ids")
    private List<Integer> tgwServerIds = EmptyList.INSTANCE;

    @SerializedName("app_name")
    private String appName = "";

    @SerializedName("addresses")
    private List<ZtnaAppAddressBean> addresses = EmptyList.INSTANCE;

    /**
     * Primitive int, so an entry without an id reads 0.
     */
    @SerializedName("id")
    private int id;

    public final List<ZtnaAppAddressBean> getAddresses() {
        return this.addresses;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final int getId() {
        return this.id;
    }

    public final List<Integer> getTgwServerIds() {
        return this.tgwServerIds;
    }

    public final void setAddresses(List<ZtnaAppAddressBean> addresses) {
        Intrinsics.checkNotNullParameter(addresses, "<set-?>");
        this.addresses = addresses;
    }

    public final void setAppName(String appName) {
        Intrinsics.checkNotNullParameter(appName, "<set-?>");
        this.appName = appName;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTgwServerIds(List<Integer> tgwServerIds) {
        Intrinsics.checkNotNullParameter(tgwServerIds, "<set-?>");
        this.tgwServerIds = tgwServerIds;
    }
}
