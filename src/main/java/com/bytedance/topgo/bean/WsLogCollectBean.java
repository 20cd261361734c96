/*
 * Holds a log-collection task that Gson reads from JSON: a task id, a url and an expiredAt value,
 * plus a toString used for printing.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class WsLogCollectBean {

    /**
     * Primitive long, so it reads 0 when the key is absent; this class does not fix its unit.
     */
    @SerializedName("expired_at")
    private long expiredAt;

    @SerializedName("task_id")
    private String taskId;

    @SerializedName("url")
    private String url;

    public final long getExpiredAt() {
        return this.expiredAt;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public final void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the fields in the order taskId, url, expiredAt, for example
        // WsLogCollectBean(taskId=t1, url=null, expiredAt=0); the closing ')' is a char added by
        // string concatenation.
        return "WsLogCollectBean(taskId=" + this.taskId + ", url=" + this.url + ", expiredAt=" + this.expiredAt + ')';
    }
}
