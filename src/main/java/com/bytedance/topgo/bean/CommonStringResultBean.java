/*
 * Serializable wrapper for a single string under JSON key "result"; its toString quotes the value,
 * so a null prints as 'null'.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class CommonStringResultBean implements Serializable {

    @SerializedName("result")
    public String result;

    public String toString() {
        return "CommonStringResultBean{result='" + this.result + "'}";
    }
}
