package com.bytedance.topgo.xiaomi.bean;

import unnamed.JsonName;

public final class MiCasCallbackBean {

    @JsonName("next")
    private String next;

    public final String getNext() {
        return this.next;
    }

    public final void setNext(String next) {
        this.next = next;
    }
}
