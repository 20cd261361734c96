/*
 * Gson-mapped Serializable holder for the result string of a password change.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class PasswordChangeResultBean implements Serializable {

    @SerializedName("result")
    public String result;

}
