/*
 * Maps the traffic configuration that Gson reads from the keys "policies", "process_policies" and
 * "app_details" into three typed lists. The constructor starts every list empty, so when a key is
 * absent from the JSON, and Gson used this constructor, the getters still return a non-null list.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

import kotlin.collections.EmptyList;


public final class ZtnaTrafficConfigBean implements Serializable {
    @SerializedName("policies")
    private List<ZtnaTrafficPolicyBean> policies;
    @SerializedName("process_policies")
    private List<ZtnaProcessPolicyBean> processPolicies;
    @SerializedName("app_details")
    private List<ZtnaAppDetailBean> appDetails;

    public ZtnaTrafficConfigBean() {
        // All three fields share one read-only EmptyList instance. To change a list, callers must
        // pass a new list to the setter rather than add to the one returned by a getter.
        EmptyList emptyList = EmptyList.INSTANCE;
        this.policies = emptyList;
        this.processPolicies = emptyList;
        this.appDetails = emptyList;
    }

    /**
     * 获取 appDetails 属性值。
     * @return 属性值
     */
    public final List<ZtnaAppDetailBean> getAppDetails() {
        return appDetails;
    }

    /**
     * 设置 appDetails 属性值。
     * @param appDetails 属性值
     */
    public final void setAppDetails(List<ZtnaAppDetailBean> appDetails) {
        // The setters reject null, so the non-null guarantee made by the constructor also holds
        // after any update.
        Intrinsics.checkNotNullParameter(appDetails, "<set-?>");
        this.appDetails = appDetails;
    }

    /**
     * 获取 policies 属性值。
     * @return 属性值
     */
    public final List<ZtnaTrafficPolicyBean> getPolicies() {
        return policies;
    }

    /**
     * 设置 policies 属性值。
     * @param policies 属性值
     */
    public final void setPolicies(List<ZtnaTrafficPolicyBean> policies) {
        Intrinsics.checkNotNullParameter(policies, "<set-?>");
        this.policies = policies;
    }

    /**
     * 获取 processPolicies 属性值。
     * @return 属性值
     */
    public final List<ZtnaProcessPolicyBean> getProcessPolicies() {
        return processPolicies;
    }

    /**
     * 设置 processPolicies 属性值。
     * @param processPolicies 属性值
     */
    public final void setProcessPolicies(List<ZtnaProcessPolicyBean> processPolicies) {
        Intrinsics.checkNotNullParameter(processPolicies, "<set-?>");
        this.processPolicies = processPolicies;
    }
}
