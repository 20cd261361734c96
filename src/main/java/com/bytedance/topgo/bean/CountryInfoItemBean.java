/*
 * Gson entry for a country with name, cca2 and a calling code, plus isLast and isLetter flags. The
 * flags have no @SerializedName, so Gson reads them under their own names and they default to
 * false. Their setters drop the "is" prefix, as setLast and setLetter.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class CountryInfoItemBean {
    @SerializedName("name")
    private String name;

    @SerializedName("cca2")
    private String cca2;

    @SerializedName("intl_calling_code")
    private String intlCallingCode;
    private boolean isLast;
    private boolean isLetter;

    public final String getCca2() {
        return this.cca2;
    }

    public final String getIntlCallingCode() {
        return this.intlCallingCode;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isLast() {
        return this.isLast;
    }

    public final boolean isLetter() {
        return this.isLetter;
    }

    public final void setCca2(String cca2) {
        this.cca2 = cca2;
    }

    public final void setIntlCallingCode(String intlCallingCode) {
        this.intlCallingCode = intlCallingCode;
    }

    public final void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public final void setLetter(boolean isLetter) {
        this.isLetter = isLetter;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * isLast is left out of the printed text, while isLetter is included.
     */
    public String toString() {
        return "CountryInfoItemBean(name=" + this.name + ", cca2=" + this.cca2 + ", intlCallingCode=" + this.intlCallingCode + ", isLetter=" + this.isLetter + ')';
    }
}
