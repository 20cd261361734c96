/*
 * Result of a verification-code request, read from JSON into public fields: email, mobile, result,
 * url and the deprecated type.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class VerifyCodeResult implements Serializable {
    @SerializedName("email")
    public String email;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("result")
    public String result;
    @Deprecated
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;
}
