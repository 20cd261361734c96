/*
 * Gson holder for a device-ticket popup setting: an enable flag, title, global hint, description,
 * an H5 link, a toast type, the latest ticket and a strategy key. Each field maps to a snake_case
 * key through @SerializedName. Only enable is primitive and defaults to false; every other field
 * is null when absent. Nothing here interprets the toast type values or acts on the link.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


/**
 * 设备工单弹窗配置数据
 */
public final class DeviceTicketSettingBean {
    /** 是否启用弹窗 */
    @SerializedName("enable")
    private boolean enable;

    /** 客户端弹窗标题 */
    @SerializedName("title")
    private String title;

    /** 全局提示 */
    @SerializedName("global_hint")
    private String globalHint;

    /** 描述 */
    @SerializedName("description")
    private String description;

    /** H5 跳转地址 */
    @SerializedName("h5_link")
    private String h5Link;

    /** 客户端弹窗类型 */
    @SerializedName("toast_type")
    private Integer toastType;

    /** 最新设备工单信息 */
    @SerializedName("last_ticket")
    private DeviceTicketItemBean lastTicket;

    /** 策略标识 */
    @SerializedName("strategy_key")
    private String strategyKey;

    public final String getDescription() {
        return this.description;
    }

    /**
     * Primitive, so a response without enable reads as disabled.
     */
    public final boolean getEnable() {
        return this.enable;
    }

    public final String getGlobalHint() {
        return this.globalHint;
    }

    public final String getH5Link() {
        return this.h5Link;
    }

    /**
     * Null when last_ticket is absent, so callers check it before reading its id or strategy key.
     */
    public final DeviceTicketItemBean getLastTicket() {
        return this.lastTicket;
    }

    /**
     * This top-level key is separate from getLastTicket().getStrategyKey(); nothing here compares
     * the two.
     */
    public final String getStrategyKey() {
        return this.strategyKey;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Boxed, so an absent toast_type is null and differs from any number sent.
     */
    public final Integer getToastType() {
        return this.toastType;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    public final void setGlobalHint(String globalHint) {
        this.globalHint = globalHint;
    }

    public final void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public final void setLastTicket(DeviceTicketItemBean lastTicket) {
        this.lastTicket = lastTicket;
    }

    public final void setStrategyKey(String strategyKey) {
        this.strategyKey = strategyKey;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setToastType(Integer toastType) {
        this.toastType = toastType;
    }
}
