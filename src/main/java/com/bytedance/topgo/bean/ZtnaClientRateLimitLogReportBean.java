/*
 * Log-report settings nested in ZtnaClientRateLimitBean: an enable flag, an aggregateInterval and
 * a batchSize, each primitive, so each reads 0 or false when the JSON omits it.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class ZtnaClientRateLimitLogReportBean implements Serializable {

    /**
     * Nothing here checks that aggregateInterval or batchSize is positive; the 0 from a missing
     * key is stored as is.
     */
    @SerializedName("aggregate_interval")
    private int aggregateInterval;

    @SerializedName("batch_size")
    private int batchSize;

    @SerializedName("enable")
    private boolean enable;

    public final int getAggregateInterval() {
        return this.aggregateInterval;
    }

    public final int getBatchSize() {
        return this.batchSize;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    public final void setAggregateInterval(int aggregateInterval) {
        this.aggregateInterval = aggregateInterval;
    }

    public final void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }
}
