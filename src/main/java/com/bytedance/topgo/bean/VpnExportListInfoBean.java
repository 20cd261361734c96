/*
 * Wraps the exports array of a JSON response as a list of VpnExportInfoBean; the list stays null
 * when the key is absent.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public final class VpnExportListInfoBean {
    @SerializedName("exports")
    private List<VpnExportInfoBean> exports;

    public final List<VpnExportInfoBean> getExports() {
        return this.exports;
    }

    public final void setExports(List<VpnExportInfoBean> exports) {
        this.exports = exports;
    }
}
