/*
 * Holds one page of guest Wi-Fi records from the items key, together with the count key. Count is
 * a primitive int, so it reads 0 when absent, while items stays null.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;


public final class GuestWifiRecordListBean
implements Serializable {
    @SerializedName(value="count")
    private int count;
    @SerializedName(value="items")
    private List<GuestWifiRecordBean> items;

    public final int getCount() {
        return this.count;
    }

    public final List<GuestWifiRecordBean> getItems() {
        return this.items;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setItems(List<GuestWifiRecordBean> list) {
        this.items = list;
    }
}
