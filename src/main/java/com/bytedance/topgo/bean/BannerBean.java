/*
 * One banner entry parsed by Gson, holding id, image and link strings. A missing key leaves its
 * field null, and the image and link values are stored without any format check.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class BannerBean {
    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("link")
    private String link;

    public final String getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLink(String link) {
        this.link = link;
    }
}
