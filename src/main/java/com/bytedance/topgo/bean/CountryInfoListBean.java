/*
 * Gson holder wrapping the country_info list of CountryInfoItemBean with a region string; both are
 * null when absent, and the list is stored and returned as is.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class CountryInfoListBean {
    @SerializedName("country_info")
    private List<CountryInfoItemBean> countryInfoList;

    @SerializedName("region")
    private String region;

    public final List<CountryInfoItemBean> getCountryInfoList() {
        return this.countryInfoList;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setCountryInfoList(List<CountryInfoItemBean> countryInfoList) {
        this.countryInfoList = countryInfoList;
    }

    public final void setRegion(String region) {
        this.region = region;
    }
}
