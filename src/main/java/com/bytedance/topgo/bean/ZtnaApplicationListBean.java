/*
 * Wraps a list of applications read from JSON: the ZtnaApplicationItemBean entries and a total
 * count.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


public final class ZtnaApplicationListBean implements Serializable {

    /**
     * Starts as EmptyList and setApplications throws on null, so setter users never get a null
     * list.
     */
    @SerializedName("applications")
    private List<ZtnaApplicationItemBean> applications = EmptyList.INSTANCE;

    /**
     * Taken from the JSON as sent and not derived from applications.size(), so the two values can
     * differ.
     */
    @SerializedName("total")
    private int total;

    public final List<ZtnaApplicationItemBean> getApplications() {
        return this.applications;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setApplications(List<ZtnaApplicationItemBean> applications) {
        Intrinsics.checkNotNullParameter(applications, "<set-?>");
        this.applications = applications;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
