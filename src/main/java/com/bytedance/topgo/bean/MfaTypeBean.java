/*
 * Gson-mapped Serializable holder for MFA details: the scene, a single type, a list of types, and
 * the mobile and email targets; no logic.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;


public class MfaTypeBean implements Serializable {

    @SerializedName("mfa_scene")
    public String mfaScene;

    @SerializedName("type")
    public String type;

    @SerializedName("types")
    public ArrayList<String> types;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("email")
    public String email;

}
