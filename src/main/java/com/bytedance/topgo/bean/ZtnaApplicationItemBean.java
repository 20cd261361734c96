/*
 * One application entry in a list response: an id, a name, the server ids as integers and its
 * addresses as ZtnaAppAddrBean objects. name and serverIds start empty and their setters throw on
 * null.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


public final class ZtnaApplicationItemBean implements Serializable {

    /**
     * Unlike the other reference fields, addrs has no default and setAddrs accepts null, so it is
     * null when the JSON omits it and readers must check it before iterating.
     */
    @SerializedName("addrs")
    private List<ZtnaAppAddrBean> addrs;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name = "";

    /**
     * Starts as the shared read-only EmptyList; to change it, replace the whole list through
     * setServerIds.
     */
    @SerializedName("server_ids")
    private List<Integer> serverIds = EmptyList.INSTANCE;

    public final List<ZtnaAppAddrBean> getAddrs() {
        return this.addrs;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final List<Integer> getServerIds() {
        return this.serverIds;
    }

    public final void setAddrs(List<ZtnaAppAddrBean> addrs) {
        this.addrs = addrs;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setServerIds(List<Integer> serverIds) {
        Intrinsics.checkNotNullParameter(serverIds, "<set-?>");
        this.serverIds = serverIds;
    }
}
