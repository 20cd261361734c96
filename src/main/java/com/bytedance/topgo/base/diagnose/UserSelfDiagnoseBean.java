/*
 * Plain mutable holder for a self-diagnosis request: both strings start null and stay null until
 * their setters run, and as a Serializable type both fields are written by Java serialization.
 */
package com.bytedance.topgo.base.diagnose;

import java.io.Serializable;

/**
 * What the user asks the advanced diagnosis to check: the address and the problem described.
 */
public class UserSelfDiagnoseBean implements Serializable {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
