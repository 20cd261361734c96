package com.bytedance.topgo.bean;

import java.io.Serializable;

import unnamed.JsonKey;

/**
 * Generic single-string result; result stays null when the JSON has no result key.
 */
public class CommonStringResultBean implements Serializable {

    @JsonKey("result")
    public String result;

    public String toString() {
        return "CommonStringResultBean{result='" + this.result + "'}";
    }
}
