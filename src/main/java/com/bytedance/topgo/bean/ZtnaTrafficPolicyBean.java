package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


/**
 * One traffic rule. It refers to process policies and app resources by id instead of holding them
 * directly.
 */
public final class ZtnaTrafficPolicyBean implements Serializable {
    /**
     * The relation between this flag and appResIds is not enforced in this class.
     */
    @SerializedName("all_resources")
    private boolean allResources;
    @SerializedName("app_res_ids")
    private List<Integer> appResIds;
    @SerializedName("process_policy_ids")
    private List<Integer> processPolicyIds;
    /**
     * Plain int that reads as 0 when never set.
     */
    @SerializedName("action")
    private int action;

    /**
     * Both id lists share the immutable EmptyList, so they must be replaced through the setters
     * rather than added to.
     */
    public ZtnaTrafficPolicyBean() {
        EmptyList emptyList = EmptyList.INSTANCE;
        this.appResIds = emptyList;
        this.processPolicyIds = emptyList;
    }

    /**
     * 获取 allResources 属性值。
     * @return 属性值
     */
    public final boolean getAllResources() {
        return allResources;
    }

    /**
     * 设置 allResources 属性值。
     * @param allResources 属性值
     */
    public final void setAllResources(boolean allResources) {
        this.allResources = allResources;
    }

    /**
     * 获取 appResIds 属性值。
     * @return 属性值
     */
    public final List<Integer> getAppResIds() {
        return appResIds;
    }

    /**
     * 设置 appResIds 属性值。
     * @param appResIds 属性值
     */
    public final void setAppResIds(List<Integer> appResIds) {
        Intrinsics.checkNotNullParameter(appResIds, "<set-?>");
        this.appResIds = appResIds;
    }

    /**
     * 获取 processPolicyIds 属性值。
     * @return 属性值
     */
    public final List<Integer> getProcessPolicyIds() {
        return processPolicyIds;
    }

    /**
     * 设置 processPolicyIds 属性值。
     * @param processPolicyIds 属性值
     */
    public final void setProcessPolicyIds(List<Integer> processPolicyIds) {
        Intrinsics.checkNotNullParameter(processPolicyIds, "<set-?>");
        this.processPolicyIds = processPolicyIds;
    }

    /**
     * 获取 action 属性值。
     * @return 属性值
     */
    public final int getAction() {
        return action;
    }

    /**
     * 设置 action 属性值。
     * @param action 属性值
     */
    public final void setAction(int action) {
        this.action = action;
    }
}
