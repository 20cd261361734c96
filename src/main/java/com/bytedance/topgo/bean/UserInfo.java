/*
 * Holds a user's profile and account flags as Gson reads them from JSON into public fields,
 * including an applications list of LabInfoBean entries.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public class UserInfo implements Serializable {
    /**
     * The field is named isAdmin but is bound to the admin key. Boolean and int fields in this
     * class default to false and 0 when their keys are absent.
     */
    @SerializedName("admin")
    public boolean isAdmin;
    @SerializedName("admin_domain")
    public String adminDomain;
    @SerializedName("applications")
    public List<LabInfoBean> applications;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("de_email")
    public String deEmail;
    @SerializedName("de_mobile")
    public String deMobile;
    @SerializedName("department_id")
    public String departmentId;
    @SerializedName("department_path")
    public String departmentPath;
    @SerializedName("email")
    public String email;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("force_password_change")
    public boolean forcePasswordChange;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("hiredate")
    public String hiredate;
    @SerializedName("id")
    public int id;
    @SerializedName("mfa")
    public boolean mfa;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("open_id")
    public String openId;
    @SerializedName("status")
    public int status;
    @SerializedName("use_start_password")
    public boolean useStartPassword;
    /**
     * The field userid maps to the JSON key user_id and is separate from the int id and the openId
     * string.
     */
    @SerializedName("user_id")
    public String userid;
}
