/*
 * Carries one message envelope read from JSON: an id, an action string and a data string. The
 * ACTION_ constants name the action values this class knows, but nothing here checks that action
 * matches one of them. data is kept as a plain String and is not parsed by the bean.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import unnamed.LogUtils;

public final class WsMsgBean {

    @SerializedName("data")
    private String data;

    @SerializedName("id")
    private String id;
    /**
     * Companion has no members; its public constructor that takes a DefaultConstructorMarker only
     * forwards to the private one, which is how this static field gets its instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * These are plain string values compared against action by callers; the bean itself never
     * reads them.
     */
    public static final String ACTION_PUSH_MESSAGE = "push_mfa";
    public static final String ACTION_REVOKE_PUSH_MFA = "revoke_push_mfa";
    public static final String ACTION_NOTIFY = "notify_info";
    public static final String ACTION_CLIENT_LOG_COLLECT = "client_log_collect";
    public static final String ACTION_PUSH_XIAOMI_LOGIN = "push_xiaomi_login";

    @SerializedName("action")
    private String action;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final String getAction() {
        return this.action;
    }

    public final String getData() {
        return this.data;
    }

    public final String getId() {
        return this.id;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setId(String id) {
        this.id = id;
    }

    @Override // java.lang.Object
    public String toString() {
        // Builds "WsMsgBean(id=..., action=..., data=" in the builder, then hands the builder,
        // data and ')' to LogUtils.appendStringAndChar and returns what that call returns.
        StringBuilder sb = new StringBuilder();
        sb.append("WsMsgBean(id=");
        sb.append(this.id);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", data=");
        return LogUtils.appendStringAndChar(sb, this.data, ')');
    }
}
