package com.bytedance.topgo.bean;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.SerializedName;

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
