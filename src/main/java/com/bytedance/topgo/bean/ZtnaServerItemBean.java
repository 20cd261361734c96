package com.bytedance.topgo.bean;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


/**
 * One server entry. The string fields start as empty strings, not null, and their setters pass
 * each new value to Intrinsics.checkNotNullParameter before storing it.
 */
public final class ZtnaServerItemBean implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type = "";
    /**
     * May be null; ZtnaServerNameI18nBean keeps its own name fields non-empty-string by default.
     */
    @SerializedName("name_i18n")
    private ZtnaServerNameI18nBean nameI18n;
    @SerializedName("address")
    private String address = "";
    @SerializedName("internal_ip")
    private String internalIp = "";
    @SerializedName("public_key")
    private String publicKey = "";
    /**
     * Defaults to 443 when the value is never set.
     */
    @SerializedName("port")
    private int port = 443;
    @SerializedName("encrypt")
    private int encrypt;
    /**
     * Boxed Integer, so null means the value was never set, unlike encrypt, which reads as 0.
     */
    @SerializedName("status")
    private Integer status;
    /**
     * Boxed Integer like status, so callers must handle null before unboxing.
     */
    @SerializedName("visible")
    private Integer visible;

    /**
     * 获取 id 属性值。
     * @return 属性值
     */
    public final int getId() {
        return id;
    }

    /**
     * 设置 id 属性值。
     * @param id 属性值
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * 获取 type 属性值。
     * @return 属性值
     */
    public final String getType() {
        return type;
    }

    /**
     * 设置 type 属性值。
     * @param type 属性值
     */
    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * 获取 nameI18n 属性值。
     * @return 属性值
     */
    public final ZtnaServerNameI18nBean getNameI18n() {
        return nameI18n;
    }

    /**
     * 设置 nameI18n 属性值。
     * @param nameI18n 属性值
     */
    public final void setNameI18n(ZtnaServerNameI18nBean nameI18n) {
        this.nameI18n = nameI18n;
    }

    /**
     * 获取 address 属性值。
     * @return 属性值
     */
    public final String getAddress() {
        return address;
    }

    /**
     * 设置 address 属性值。
     * @param address 属性值
     */
    public final void setAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    /**
     * 获取 internalIp 属性值。
     * @return 属性值
     */
    public final String getInternalIp() {
        return internalIp;
    }

    /**
     * 设置 internalIp 属性值。
     * @param internalIp 属性值
     */
    public final void setInternalIp(String internalIp) {
        Intrinsics.checkNotNullParameter(internalIp, "<set-?>");
        this.internalIp = internalIp;
    }

    /**
     * 获取 publicKey 属性值。
     * @return 属性值
     */
    public final String getPublicKey() {
        return publicKey;
    }

    /**
     * 设置 publicKey 属性值。
     * @param publicKey 属性值
     */
    public final void setPublicKey(String publicKey) {
        Intrinsics.checkNotNullParameter(publicKey, "<set-?>");
        this.publicKey = publicKey;
    }

    /**
     * 获取 port 属性值。
     * @return 属性值
     */
    public final int getPort() {
        return port;
    }

    /**
     * 设置 port 属性值。
     * @param port 属性值
     */
    public final void setPort(int port) {
        this.port = port;
    }

    /**
     * 获取 encrypt 属性值。
     * @return 属性值
     */
    public final int getEncrypt() {
        return encrypt;
    }

    /**
     * 设置 encrypt 属性值。
     * @param encrypt 属性值
     */
    public final void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * 获取 status 属性值。
     * @return 属性值
     */
    public final Integer getStatus() {
        return status;
    }

    /**
     * 设置 status 属性值。
     * @param status 属性值
     */
    public final void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 获取 visible 属性值。
     * @return 属性值
     */
    public final Integer getVisible() {
        return visible;
    }

    /**
     * 设置 visible 属性值。
     * @param visible 属性值
     */
    public final void setVisible(Integer visible) {
        this.visible = visible;
    }
}
