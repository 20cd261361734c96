/*
 * Holds a password policy from the server: a length and a rule object of
 * TenantConfigBean.PasswordRule type; LoginV2NextBean carries it as passwordRule. toString shows
 * the rule through that type's own toString.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class PasswordRuleBean implements Serializable {
    /**
     * Primitive int, so a reply without length holds 0.
     */
    @SerializedName("length")
    private int length;
    @SerializedName("rule")
    private TenantConfigBean.PasswordRule rule;

    public final int getLength() {
        return this.length;
    }

    public final TenantConfigBean.PasswordRule getRule() {
        return this.rule;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void setRule(TenantConfigBean.PasswordRule rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        return "PasswordRuleBean(length=" + this.length + ", rule=" + this.rule + ')';
    }
}
