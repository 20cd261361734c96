/*
 * Describes one third-party login option as Gson reads it from JSON. It holds identifiers (alias,
 * alias key, app id, agent id), request values (schema, state, scope, login URL, token), display
 * text (full title, abbreviation, notice, icon) and an is_custom flag. The accessors return the
 * stored fields, except getFullTitle, which falls back to the abbreviation.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

import unnamed.StringBuilderUtils;

public final class ThirdPartyLoginInfoBean implements Serializable {
    @SerializedName("abbreviation")
    private String abbreviation;
    @SerializedName("agentid")
    private String agentid;
    @SerializedName("alias")
    private String alias;
    @SerializedName("alias_key")
    private String aliasKey;
    @SerializedName("appid")
    private String appid;
    @SerializedName("full_title")
    private String fullTitle;
    @SerializedName("icon")
    private String icon;
    /**
     * Read through isCustom() and written through setCustom; false when the JSON omits is_custom.
     */
    @SerializedName("is_custom")
    private boolean isCustom;
    @SerializedName("login_url")
    private String loginUrl;
    @SerializedName("notice")
    private String notice;
    @SerializedName("schema")
    private String schema;
    @SerializedName("scope")
    private String scope;
    @SerializedName("state")
    private String state;
    @SerializedName("token")
    private String token;

    public final String getAbbreviation() {
        return this.abbreviation;
    }

    public final String getAgentid() {
        return this.agentid;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final String getAliasKey() {
        return this.aliasKey;
    }

    public final String getAppid() {
        return this.appid;
    }

    /**
     * Returns fullTitle only when it has at least one character; for null or an empty string it
     * returns abbreviation. For example, fullTitle "" with abbreviation "AB" yields "AB". If both
     * are missing, the result is null.
     */
    public final String getFullTitle() {
        String title = this.fullTitle;
        return (title == null || title.length() == 0) ? this.abbreviation : this.fullTitle;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getLoginUrl() {
        return this.loginUrl;
    }

    public final String getNotice() {
        return this.notice;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final String getScope() {
        return this.scope;
    }

    public final String getState() {
        return this.state;
    }

    public final String getToken() {
        return this.token;
    }

    public final boolean isCustom() {
        return this.isCustom;
    }

    public final void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public final void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final void setAliasKey(String aliasKey) {
        this.aliasKey = aliasKey;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public final void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Writes every field in a fixed order ending with abbreviation, which
     * StringBuilderUtils.appendStringAndClose receives along with the closing parenthesis. It
     * reads the raw fullTitle field, not getFullTitle, so an empty title shows as empty here even
     * though the getter would substitute the abbreviation.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ThirdPartyLoginInfoBean(alias=");
        builder.append(alias);
        builder.append(", aliasKey=");
        builder.append(aliasKey);
        builder.append(", appid=");
        builder.append(appid);
        builder.append(", agentid=");
        builder.append(agentid);
        builder.append(", schema=");
        builder.append(schema);
        builder.append(", state=");
        builder.append(state);
        builder.append(", scope=");
        builder.append(scope);
        builder.append(", loginUrl=");
        builder.append(loginUrl);
        builder.append(", notice=");
        builder.append(notice);
        builder.append(", token=");
        builder.append(token);
        builder.append(", isCustom=");
        builder.append(isCustom);
        builder.append(", fullTitle=");
        builder.append(fullTitle);
        builder.append(", icon=");
        builder.append(icon);
        builder.append(", abbreviation=");
        return StringBuilderUtils.appendStringAndClose(builder, abbreviation, ')');
    }
}
