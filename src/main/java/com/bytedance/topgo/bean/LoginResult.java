/*
 * Plain Gson and Serializable holder for a login reply: result string, URL, auth method names,
 * timestamp and a verification flag; toString prints all five fields for logging.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public class LoginResult implements Serializable {
    @SerializedName("login_result")
    public String loginResult;

    @SerializedName("url")
    public String url;

    @SerializedName("auth")
    public List<String> auth;
    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    public long timestamp;

    /**
     * Primitive, so a reply without need_verify reads as false.
     */
    @SerializedName("need_verify")
    public boolean needVerify;

    @Override
    public String toString() {
        return "LoginResult{" +
                "loginResult='" + loginResult + '\'' +
                ", url='" + url + '\'' +
                ", auth=" + auth +
                ", timestamp=" + timestamp +
                ", needVerify=" + needVerify +
                '}';
    }
}
