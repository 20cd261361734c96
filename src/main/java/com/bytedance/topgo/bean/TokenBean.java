package com.bytedance.topgo.bean;

import java.io.Serializable;

import unnamed.SerializedName;

/**
 * Wraps a single "token" field, which is null when the key is absent.
 */
public class TokenBean implements Serializable {
    @SerializedName("token")
    public String token;
}
