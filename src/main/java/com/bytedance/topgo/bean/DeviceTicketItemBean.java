/*
 * Gson holder for a device ticket's id and strategy_key, both strings that stay null when missing;
 * DeviceTicketSettingBean embeds one as its last ticket.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class DeviceTicketItemBean {

    @SerializedName("id")
    private String id;

    @SerializedName("strategy_key")
    private String strategyKey;

    public final String getId() {
        return this.id;
    }

    public final String getStrategyKey() {
        return this.strategyKey;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setStrategyKey(String strategyKey) {
        this.strategyKey = strategyKey;
    }
}
