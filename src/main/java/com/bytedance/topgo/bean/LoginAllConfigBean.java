/*
 * Gathers the results needed to set up login in one object: login settings, third-party login
 * options, unit settings and whether the unit code was submitted successfully. The login settings
 * and the third-party options each have a matching Throwable. The class carries no Gson
 * annotations, and every member is a plain getter or setter.
 */
package com.bytedance.topgo.bean;

import java.util.List;

public final class LoginAllConfigBean {
    /**
     * Each of the first two results has its own error field, so a failure in one can be kept
     * without discarding the other; unitSettingInfo has no matching error field.
     */
    private Throwable loginSettingError;
    private LoginSettingBean loginSettingInfo;
    private List<ThirdPartyLoginInfoBean> thirdPartyLoginInfo;
    private Throwable thirdPartyLoginInfoError;
    /**
     * A primitive boolean, so it reads false until setUnitCodeSubmitSuccess(true) is called.
     */
    private boolean unitCodeSubmitSuccess;
    private UnitGroupBean unitSettingInfo;

    public final Throwable getLoginSettingError() {
        return this.loginSettingError;
    }

    public final LoginSettingBean getLoginSettingInfo() {
        return this.loginSettingInfo;
    }

    public final List<ThirdPartyLoginInfoBean> getThirdPartyLoginInfo() {
        return this.thirdPartyLoginInfo;
    }

    public final Throwable getThirdPartyLoginInfoError() {
        return this.thirdPartyLoginInfoError;
    }

    public final boolean getUnitCodeSubmitSuccess() {
        return this.unitCodeSubmitSuccess;
    }

    public final UnitGroupBean getUnitSettingInfo() {
        return this.unitSettingInfo;
    }

    public final void setLoginSettingError(Throwable error) {
        this.loginSettingError = error;
    }

    public final void setLoginSettingInfo(LoginSettingBean loginSettingBean) {
        this.loginSettingInfo = loginSettingBean;
    }

    public final void setThirdPartyLoginInfo(List<ThirdPartyLoginInfoBean> list) {
        this.thirdPartyLoginInfo = list;
    }

    public final void setThirdPartyLoginInfoError(Throwable error) {
        this.thirdPartyLoginInfoError = error;
    }

    public final void setUnitCodeSubmitSuccess(boolean success) {
        this.unitCodeSubmitSuccess = success;
    }

    public final void setUnitSettingInfo(UnitGroupBean unitGroupBean) {
        this.unitSettingInfo = unitGroupBean;
    }
}
