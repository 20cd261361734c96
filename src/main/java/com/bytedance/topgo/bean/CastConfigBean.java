package com.bytedance.topgo.bean;

import unnamed.JsonKey;

/**
 * Access credentials read from JSON; both values stay null when their keys are absent.
 */
public final class CastConfigBean {
    @JsonKey("access_id")
    private String accessId;

    @JsonKey("access_key")
    private String accessKey;

    public final String getAccessId() {
        return this.accessId;
    }

    public final String getAccessKey() {
        return this.accessKey;
    }

    public final void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public final void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
}
