package com.bytedance.topgo.bean;

import java.io.Serializable;

import unnamed.JsonKey;

/**
 * The JSON key has a hyphen, so the field name differs from it and the annotation must keep the
 * exact spelling.
 */
public class CSRFTokenBean implements Serializable {
    @JsonKey("csrf-token")
    public String token;
}
