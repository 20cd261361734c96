package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


/**
 * Process-match condition. The three matchers are nullable and have no default, so callers must
 * null-check them before reading their values.
 */
public final class ZtnaProcessPolicyBean implements Serializable {
    /**
     * This id is the value that ZtnaTrafficPolicyBean lists in processPolicyIds.
     */
    @SerializedName("id")
    private int id;
    /**
     * Plain int with no default, so it reads as 0 when never set.
     */
    @SerializedName("condition_type")
    private int conditionType;
    @SerializedName("process_name")
    private ZtnaStringMatcherBean processName;
    @SerializedName("process_path")
    private ZtnaStringMatcherBean processPath;
    @SerializedName("signature")
    private ZtnaStringMatcherBean signature;

    /**
     * 获取 id 属性值。
     * @return 属性值
     */
    public final int getId() {
        return id;
    }

    /**
     * 设置 id 属性值。
     * @param id 属性值
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * 获取 conditionType 属性值。
     * @return 属性值
     */
    public final int getConditionType() {
        return conditionType;
    }

    /**
     * 设置 conditionType 属性值。
     * @param conditionType 属性值
     */
    public final void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * 获取 processName 属性值。
     * @return 属性值
     */
    public final ZtnaStringMatcherBean getProcessName() {
        return processName;
    }

    /**
     * 设置 processName 属性值。
     * @param processName 属性值
     */
    public final void setProcessName(ZtnaStringMatcherBean processName) {
        this.processName = processName;
    }

    /**
     * 获取 processPath 属性值。
     * @return 属性值
     */
    public final ZtnaStringMatcherBean getProcessPath() {
        return processPath;
    }

    /**
     * 设置 processPath 属性值。
     * @param processPath 属性值
     */
    public final void setProcessPath(ZtnaStringMatcherBean processPath) {
        this.processPath = processPath;
    }

    /**
     * 获取 signature 属性值。
     * @return 属性值
     */
    public final ZtnaStringMatcherBean getSignature() {
        return signature;
    }

    /**
     * 设置 signature 属性值。
     * @param signature 属性值
     */
    public final void setSignature(ZtnaStringMatcherBean signature) {
        this.signature = signature;
    }
}
