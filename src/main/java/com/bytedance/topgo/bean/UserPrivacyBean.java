/*
 * Privacy-notice payload with an enable flag and a version; getContent picks which of two text
 * fields to show.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;


public class UserPrivacyBean {
    @SerializedName("byteplus_content")
    public String byteplusContent;
    @SerializedName("content")
    private String content;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("version")
    public int version;

    /**
     * Prefers byteplusContent whenever it is non-null and non-empty; otherwise returns content,
     * which may itself be null.
     */
    public String getContent() {
        return TextUtils.isEmpty(this.byteplusContent) ? this.content : this.byteplusContent;
    }
}
