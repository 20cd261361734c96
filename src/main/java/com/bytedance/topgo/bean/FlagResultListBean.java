/*
 * Wraps the list of flag results that Gson reads from the results key; the list is null when the
 * key is absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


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
