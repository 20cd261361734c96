/*
 * Holds one lab entry read by Gson: identity, display text, icon, links, priority, pin state,
 * group and type. equals treats two entries as the same when their id and name match. toString
 * prints every field except pin.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class LabInfoBean implements Serializable {

    /**
     * Primitive fields such as groupId, pin, priority and type read 0 or false when the JSON lacks
     * them; string fields stay null.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("group_id")
    private int groupId;

    @SerializedName("icon")
    private String icon;

    @SerializedName("id")
    private String id;

    @SerializedName("kind")
    private String kind;

    @SerializedName("landing_url")
    private String landingUrl;

    @SerializedName("link")
    private String link;

    @SerializedName("name")
    private String name;

    @SerializedName("pin")
    private boolean pin;

    @SerializedName("priority")
    private int priority;

    /**
     * The JSON key reset_password_url maps to the shorter field name resetPwdUrl.
     */
    @SerializedName("reset_password_url")
    private String resetPwdUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private int type;

    /**
     * Two LabInfoBean objects are equal when both id and name are equal, with two nulls counting
     * as equal through Intrinsics.areEqual; other fields such as title or priority do not matter.
     * Example: entries with id "a" and a null name on both sides are equal. For any other type it
     * falls back to Object.equals, which is identity, so the result is false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LabInfoBean) {
            return Intrinsics.areEqual(this.id, ((LabInfoBean) obj).id) && Intrinsics.areEqual(this.name, ((LabInfoBean) obj).name);
        }
        return super.equals(obj);
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final String getKind() {
        return this.kind;
    }

    public final String getLandingUrl() {
        return this.landingUrl;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getPin() {
        return this.pin;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getResetPwdUrl() {
        return this.resetPwdUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPin(boolean pin) {
        this.pin = pin;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setResetPwdUrl(String resetPwdUrl) {
        this.resetPwdUrl = resetPwdUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public String toString() {
        return "LabInfoBean(id=" + this.id + ", title=" + this.title + ", link=" + this.link + ", icon=" + this.icon + ", priority=" + this.priority + ", type=" + this.type + ", name=" + this.name + ", description=" + this.description + ", groupId=" + this.groupId + ", kind=" + this.kind + ", resetPwdUrl=" + this.resetPwdUrl + ", landingUrl=" + this.landingUrl + ')';
    }
}
