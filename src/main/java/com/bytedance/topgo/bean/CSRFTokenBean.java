/*
 * Serializable holder for a token read from the JSON key "csrf-token", whose hyphen cannot be a
 * Java field name and so needs the @SerializedName mapping.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class CSRFTokenBean implements Serializable {
    @SerializedName("csrf-token")
    public String token;
}
