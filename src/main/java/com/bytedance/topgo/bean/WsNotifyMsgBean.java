/*
 * Holds one notification read from JSON: type, id, title, content, status, a link with its title,
 * and a textType field. textType has no @SerializedName, so Gson matches it under its field name.
 * The TYPE_ constants name the values of type and the TEXT_TYPE_ constants name the two values of
 * textType; neither set is enforced here. equals keys on id alone, so two beans with the same id
 * compare equal whatever their other fields hold.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import unnamed.LogUtils;

public final class WsNotifyMsgBean {

    @SerializedName("content")
    private String content;

    @SerializedName("id")
    private String id;

    @SerializedName("link")
    private String link;

    @SerializedName("link_title")
    private String linkTitle;

    @SerializedName("status")
    private String status;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;
    /**
     * Memberless companion; its marker-taking constructor only forwards to the private one so this
     * field can be built.
     */
    public static final Companion Companion = new Companion(null);
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_PULL = "pull";
    public static final String TYPE_DEVICE_REGISTER = "device_register";
    public static final String TYPE_VPN_NETWORK_CHANGE = "vpn_network_change";
    public static final String TYPE_DEVICE_APPLY = "device_apply";
    public static final String TEXT_TYPE_CONTENT = "content";
    public static final String TEXT_TYPE_HTML = "html";
    /**
     * Defaults to TEXT_TYPE_CONTENT, so a bean whose JSON lacks textType reads as "content" until
     * a caller sets TEXT_TYPE_HTML.
     */
    private String textType = TEXT_TYPE_CONTENT;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public boolean equals(Object that) {
        // For another WsNotifyMsgBean, compares only id through Intrinsics.areEqual, which also
        // treats two null ids as equal. Beans with id "7" and id "7" match even if their titles
        // differ, and two beans that both lack an id match too. Any other object falls through to
        // Object.equals, which is reference identity.
        if (that instanceof WsNotifyMsgBean) {
            return Intrinsics.areEqual(this.id, ((WsNotifyMsgBean) that).id);
        }
        return super.equals(that);
    }

    public final String getContent() {
        return this.content;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getLinkTitle() {
        return this.linkTitle;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTextType() {
        return this.textType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTextType(String textType) {
        // Intrinsics.checkNotNullParameter throws on null, so a setter call can never put textType
        // back to null.
        Intrinsics.checkNotNullParameter(textType, "<set-?>");
        this.textType = textType;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    @Override // java.lang.Object
    public String toString() {
        // Field order is type, id, title, content, status, link, linkTitle; textType is left out.
        // The builder, linkTitle and ')' are finished by LogUtils.appendStringAndChar.
        StringBuilder sb = new StringBuilder();
        sb.append("WsNotifyMsgBean(type=");
        sb.append(this.type);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", link=");
        sb.append(this.link);
        sb.append(", linkTitle=");
        return LogUtils.appendStringAndChar(sb, this.linkTitle, ')');
    }
}
