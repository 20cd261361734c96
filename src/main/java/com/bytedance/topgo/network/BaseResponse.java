/*
 * Gson envelope of a server reply: a numeric code, a message, an action string, a typed data
 * payload and a logout reason, with toString for logging.
 */
package com.bytedance.topgo.network;

import com.bytedance.topgo.bean.LogoutReason;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> implements Serializable {
    /**
     * Gson fills this field from "code" or from "status"; if both appear, the one read last wins.
     */
    @SerializedName(
            value = "code",
            alternate = {"status"}
    )
    public int code;
    @SerializedName(
            value = "message"
    )
    public String message;
    @SerializedName(
            value = "action"
    )
    public String action;
    @SerializedName("data")
    public T data;
    @SerializedName("logout_reason")
    public LogoutReason logoutReason;

    public String toString() {
        return "BaseResponse{code=" + this.code + ", message='" + this.message + '\'' + ", action='" + this.action + '\'' + ", data=" + this.data + ", logoutReason=" + this.logoutReason + '}';
    }
}
