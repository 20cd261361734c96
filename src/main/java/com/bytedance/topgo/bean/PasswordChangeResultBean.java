package com.bytedance.topgo.bean;

import java.io.Serializable;

import unnamed.SerializedName;

/**
 * The server's result string from a password change.
 */
public class PasswordChangeResultBean implements Serializable {

    @SerializedName("result")
    public String result;

}
