package com.bytedance.topgo.bean;

import java.util.List;

import unnamed.SerializedName;

/**
 * Wrapper for the flag list response; results may be null if absent.
 */
public final class FlagResultListBean {

    @SerializedName(value="results")
    private List<FlagResultBean> results;

    public final List<FlagResultBean> getResults() {
        return this.results;
    }

    public final void setResults(List<FlagResultBean> list) {
        this.results = list;
    }

}
