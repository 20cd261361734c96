package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


/**
 * Localized server names keyed by locale tags. Every field starts as an empty string.
 */
public final class ZtnaServerNameI18nBean implements Serializable {
    @SerializedName("default")
    private String defaultName = "";
    /**
     * The keys are locale tags such as "zh-CN", not Java identifiers, which is why the field names
     * differ from them.
     */
    @SerializedName("zh-CN")
    private String zhCN = "";
    @SerializedName("en-US")
    private String enUS = "";

    /**
     * 获取 defaultName 属性值。
     * @return 属性值
     */
    public final String getDefaultName() {
        return defaultName;
    }

    /**
     * 设置 defaultName 属性值。
     * @param defaultName 属性值
     */
    public final void setDefaultName(String defaultName) {
        Intrinsics.checkNotNullParameter(defaultName, "<set-?>");
        this.defaultName = defaultName;
    }

    /**
     * 获取 zhCN 属性值。
     * @return 属性值
     */
    public final String getZhCN() {
        return zhCN;
    }

    /**
     * 设置 zhCN 属性值。
     * @param zhCN 属性值
     */
    public final void setZhCN(String zhCN) {
        Intrinsics.checkNotNullParameter(zhCN, "<set-?>");
        this.zhCN = zhCN;
    }

    /**
     * 获取 enUS 属性值。
     * @return 属性值
     */
    public final String getEnUS() {
        return enUS;
    }

    /**
     * 设置 enUS 属性值。
     * @param enUS 属性值
     */
    public final void setEnUS(String enUS) {
        Intrinsics.checkNotNullParameter(enUS, "<set-?>");
        this.enUS = enUS;
    }
}
