/*
 * Reports the outcome of saving an OTP entry as an int code and a message, and has no JSON
 * annotations. The constants name codes 0 to 4: SUCCESS, NOT_SUPPORT, REPEAT, OVERFLOW and
 * OTHER_ERROR.
 */
package com.bytedance.topgo.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;


public final class SaveOTPResultBean {
    /**
     * Empty holder; the codes are read straight from the outer class.
     */
    public static final Companion Companion = new Companion(null);
    public static final int NOT_SUPPORT = 1;
    public static final int OTHER_ERROR = 4;
    public static final int OVERFLOW = 3;
    public static final int REPEAT = 2;
    public static final int SUCCESS = 0;

    /**
     * Starts at 0, which equals SUCCESS, so a result whose code was never set reads as success.
     */
    private int code;

    private String msg;

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SaveOTPResultBean(code=" + this.code + ", msg=" + this.msg + ')';
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
