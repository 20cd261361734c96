package com.bytedance.topgo.bean;

import java.util.List;

import unnamed.SerializedName;

/**
 * Wraps the "exports" list, which is null when the key is absent.
 */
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
