package com.bytedance.topgo.bean;

import java.util.List;

import unnamed.JsonKey;

/**
 * Both fields are nullable; the country list stays null when country_info is absent.
 */
public final class CountryInfoListBean {
    @JsonKey("country_info")
    private List<CountryInfoItemBean> countryInfoList;

    @JsonKey("region")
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
