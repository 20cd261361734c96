/*
 * Holds one MFA push message: where the request came from (source IP, device name), what to show
 * (title, content, button labels) and what the confirm and cancel buttons trigger, plus an expiry
 * value. Gson fills it from JSON. It implements Parcelable so it can travel between Android
 * components: writeToParcel and the Parcel constructor move all fifteen fields in one fixed order,
 * and CREATOR is the field Android uses to rebuild instances. isSceneVpn is the only check on the
 * content.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;


public final class MfaPushInfoBean implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("scene")
    private String scene;
    @SerializedName("title")
    private String title;
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("content")
    private String content;
    @SerializedName("source_ip")
    private String sourceIp;
    @SerializedName("source_device_name")
    private String sourceDeviceName;
    /**
     * The JSON key confirm_name maps to confirmBtnText, while cancel_name maps to cancelName; keep
     * the annotation if the field is renamed.
     */
    @SerializedName("confirm_name")
    private String confirmBtnText;
    @SerializedName("cancel_name")
    private String cancelName;
    /**
     * Primitive long, so a message without expired_at holds 0.
     */
    @SerializedName("expired_at")
    private long expiredAt;

    @SerializedName("action")
    private String action;

    @SerializedName("confirm_action")
    private String confirmAction;

    @SerializedName("confirm_action_content")
    private String confirmActionContent;

    @SerializedName("cancel_action")
    private String cancelAction;

    @SerializedName("cancel_action_content")
    private String cancelActionContent;

    /**
     * Android looks up a public static field named exactly CREATOR when unparceling; renaming it
     * breaks reading this type from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public final String getAction() {
        return this.action;
    }

    public final String getCancelAction() {
        return this.cancelAction;
    }

    public final String getCancelActionContent() {
        return this.cancelActionContent;
    }

    public final String getCancelName() {
        return this.cancelName;
    }

    public final String getConfirmAction() {
        return this.confirmAction;
    }

    public final String getConfirmActionContent() {
        return this.confirmActionContent;
    }

    public final String getConfirmBtnText() {
        return this.confirmBtnText;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getExpiredAt() {
        return this.expiredAt;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getScene() {
        return this.scene;
    }

    public final String getSourceDeviceName() {
        return this.sourceDeviceName;
    }

    public final String getSourceIp() {
        return this.sourceIp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Null-safe exact match: a null scene, or "VPN" in capitals, returns false.
     */
    public final boolean isSceneVpn() {
        return Intrinsics.areEqual(this.scene, "vpn");
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setCancelAction(String cancelAction) {
        this.cancelAction = cancelAction;
    }

    public final void setCancelActionContent(String cancelActionContent) {
        this.cancelActionContent = cancelActionContent;
    }

    public final void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    public final void setConfirmAction(String confirmAction) {
        this.confirmAction = confirmAction;
    }

    public final void setConfirmActionContent(String confirmActionContent) {
        this.confirmActionContent = confirmActionContent;
    }

    public final void setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final void setSourceDeviceName(String sourceDeviceName) {
        this.sourceDeviceName = sourceDeviceName;
    }

    public final void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MfaPushInfoBean(type=" + this.type + ", scene=" + this.scene + ", title=" + this.title + ", messageId=" + this.messageId + ", content=" + this.content + ", sourceIp=" + this.sourceIp + ", sourceDeviceName=" + this.sourceDeviceName + ", confirmBtnText=" + this.confirmBtnText + ", cancelName=" + this.cancelName + ", expiredAt=" + this.expiredAt + ", action=" + this.action + ", confirmAction=" + this.confirmAction + ", confirmActionContent=" + this.confirmActionContent + ", cancelAction=" + this.cancelAction + ", cancelActionContent=" + this.cancelActionContent + ')';
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Fails fast with an exception when parcel is null.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.type);
        parcel.writeString(this.scene);
        parcel.writeString(this.title);
        parcel.writeString(this.messageId);
        parcel.writeString(this.content);
        parcel.writeString(this.sourceIp);
        parcel.writeString(this.sourceDeviceName);
        parcel.writeString(this.confirmBtnText);
        parcel.writeString(this.cancelName);
        parcel.writeLong(this.expiredAt);
        parcel.writeString(this.action);
        parcel.writeString(this.confirmAction);
        parcel.writeString(this.confirmActionContent);
        parcel.writeString(this.cancelAction);
        parcel.writeString(this.cancelActionContent);
    }

    public static final class CREATOR implements Parcelable.Creator<MfaPushInfoBean> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public MfaPushInfoBean createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new MfaPushInfoBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MfaPushInfoBean[] newArray(int size) {
            return new MfaPushInfoBean[size];
        }
    }

    /**
     * No-arg constructor; the Parcel constructor chains to it first.
     */
    public MfaPushInfoBean() {
    }

    /**
     * Reads in writeToParcel's exact order: type through cancelName as strings, expiredAt as a
     * long, then action through cancelActionContent as strings.
     */
    public MfaPushInfoBean(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.type = parcel.readString();
        this.scene = parcel.readString();
        this.title = parcel.readString();
        this.messageId = parcel.readString();
        this.content = parcel.readString();
        this.sourceIp = parcel.readString();
        this.sourceDeviceName = parcel.readString();
        this.confirmBtnText = parcel.readString();
        this.cancelName = parcel.readString();
        this.expiredAt = parcel.readLong();
        this.action = parcel.readString();
        this.confirmAction = parcel.readString();
        this.confirmActionContent = parcel.readString();
        this.cancelAction = parcel.readString();
        this.cancelActionContent = parcel.readString();
    }
}
