/*
 * Carries a single token string, read by Gson from the JSON key token.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class TokenBean implements Serializable {
    @SerializedName("token")
    public String token;
}
