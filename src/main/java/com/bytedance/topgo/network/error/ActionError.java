/*
 * Exception that carries a server error code, message, action and optional logout reason. The
 * message also goes to Exception, so getMessage returns errorMessage. The three-argument
 * constructor leaves logoutReason null.
 */
package com.bytedance.topgo.network.error;

import com.bytedance.topgo.bean.LogoutReason;

public class ActionError extends Exception {
    /**
     * Values for action; the field itself is a free string and is not checked against them.
     */
    public static final String ACTION_TOAST = "toast";
    public static final String ACTION_ALERT = "alert";
    public static final String ACTION_LOGOUT = "logout";
    public int errorCode;
    public String errorMessage;
    public String action;
    public LogoutReason logoutReason;

    public String toString() {
        return "ActionError{errorCode=" + this.errorCode + ", errorMessage='" + this.errorMessage + '\'' + ", action='" + this.action + '\'' + ", logoutReason=" + this.logoutReason + '}';
    }

    public ActionError(int errorCode, String errorMessage, String action) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.action = action;
    }

    public ActionError(int errorCode, String errorMessage, String action, LogoutReason logoutReason) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.action = action;
        this.logoutReason = logoutReason;
    }
}
