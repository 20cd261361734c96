/*
 * Gson-mapped Serializable result holding an MFA flag and a list of auth method names; toString
 * prints both for logs.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public class LookUpBean implements Serializable {

    @SerializedName("mfa")
    public boolean mfa;

    @SerializedName("auth")
    public List<String> auth;

    @Override
    public String toString() {
        return "LookUpBean{" +
                "mfa=" + mfa +
                ", auth=" + auth +
                '}';
    }
}
