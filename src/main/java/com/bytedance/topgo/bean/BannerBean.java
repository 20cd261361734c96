package com.bytedance.topgo.bean;

import unnamed.JsonKey;

/**
 * One banner entry, matched to the JSON keys id, image and link; any field may be null.
 */
public final class BannerBean {
    @JsonKey("id")
    private String id;

    @JsonKey("image")
    private String image;

    @JsonKey("link")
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
