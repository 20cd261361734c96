package com.bytedance.topgo.bean;

import unnamed.JsonKey;

/**
 * Ticket item matched by id and strategy_key; both may be null.
 */
public final class DeviceTicketItemBean {

    @JsonKey("id")
    private String id;

    @JsonKey("strategy_key")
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
