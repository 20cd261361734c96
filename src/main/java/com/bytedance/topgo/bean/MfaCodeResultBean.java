/*
 * Gson-mapped Serializable holder for a reply's result string plus mobile and email values; no
 * logic.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class MfaCodeResultBean implements Serializable {

    @SerializedName("result")
    public String result;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("email")
    public String email;
}
