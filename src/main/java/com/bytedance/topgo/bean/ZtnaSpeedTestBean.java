package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class ZtnaSpeedTestBean implements Serializable {
    @SerializedName("enable")
    private boolean enable;
    /**
     * Defaults to 300 when the value is never set. The unit is not stated here.
     */
    @SerializedName("interval")
    private int interval = 300;

    /**
     * 获取 enable 属性值。
     * @return 属性值
     */
    public final boolean getEnable() {
        return enable;
    }

    /**
     * 设置 enable 属性值。
     * @param enable 属性值
     */
    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 获取 interval 属性值。
     * @return 属性值
     */
    public final int getInterval() {
        return interval;
    }

    /**
     * 设置 interval 属性值。
     * @param interval 属性值
     */
    public final void setInterval(int interval) {
        this.interval = interval;
    }
}
