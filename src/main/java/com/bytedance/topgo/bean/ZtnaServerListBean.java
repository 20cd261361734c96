package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


/**
 * total is stored on its own and is never checked against the size of ztnaServers.
 */
public final class ZtnaServerListBean implements Serializable {
    @SerializedName("total")
    private int total;
    /**
     * The field name differs from its key "ztna_clusters". It starts as Kotlin's shared immutable
     * EmptyList, so it must be replaced rather than added to.
     */
    @SerializedName("ztna_clusters")
    private List<ZtnaServerItemBean> ztnaServers = EmptyList.INSTANCE;

    /**
     * 获取 total 属性值。
     * @return 属性值
     */
    public final int getTotal() {
        return total;
    }

    /**
     * 设置 total 属性值。
     * @param total 属性值
     */
    public final void setTotal(int total) {
        this.total = total;
    }

    /**
     * 获取 ztnaServers 属性值。
     * @return 属性值
     */
    public final List<ZtnaServerItemBean> getZtnaServers() {
        return ztnaServers;
    }

    /**
     * 设置 ztnaServers 属性值。
     * @param ztnaServers 属性值
     */
    public final void setZtnaServers(List<ZtnaServerItemBean> ztnaServers) {
        Intrinsics.checkNotNullParameter(ztnaServers, "<set-?>");
        this.ztnaServers = ztnaServers;
    }
}
