/*
 * Gson holder for a banner list response: the BannerBean items plus list-level id, banner id,
 * link, client image, count and a rotation interval. Every field is mutable and missing keys leave
 * it null, except interval, which keeps its initial value when the key is absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;


public final class BannerListBean {
    @SerializedName("client_image")
    private String clientImage;

    /**
     * Boxed, so an absent count stays null and differs from zero; nothing here checks it against
     * the size of items.
     */
    @SerializedName("count")
    private Integer count;

    @SerializedName("id")
    private String id;

    /**
     * May be null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("items")
    private ArrayList<BannerBean> items;

    @SerializedName("link")
    private String link;

    /**
     * 5 holds only when the key is missing, because Gson's use of the implicit no-arg constructor
     * runs this initializer; an explicit "interval": 0 gives 0.
     */
    @SerializedName("interval")
    private int interval = 5;

    @SerializedName("banner_id")
    private String bannerId;

    public final String getBannerId() {
        return this.bannerId;
    }

    public final String getClientImage() {
        return this.clientImage;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final String getId() {
        return this.id;
    }

    public final int getInterval() {
        return this.interval;
    }

    public final ArrayList<BannerBean> getItems() {
        return this.items;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public final void setClientImage(String clientImage) {
        this.clientImage = clientImage;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final void setItems(ArrayList<BannerBean> items) {
        this.items = items;
    }

    public final void setLink(String link) {
        this.link = link;
    }
}
