/*
 * Gson-mapped holder for a JSON object whose single field "next" is read and written through plain
 * accessors.
 */
package com.bytedance.topgo.xiaomi.bean;

import com.google.gson.annotations.SerializedName;

public final class MiCasCallbackBean {

    @SerializedName("next")
    private String next;

    public final String getNext() {
        return this.next;
    }

    public final void setNext(String next) {
        this.next = next;
    }
}
