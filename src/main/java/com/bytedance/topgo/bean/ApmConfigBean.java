/*
 * Models a monitoring configuration parsed by Gson, with two nested sections, apmplus and
 * availability; each section is null if its key is absent. ApmPlusBean carries only an enable
 * flag. AvailabilityBean adds a report interval, a report cap, a detail metric ratio and two VPN
 * timeout thresholds. Both nested types are static, so Gson can build them without an outer
 * instance.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;


public final class ApmConfigBean {
  @SerializedName("apmplus")
  private ApmPlusBean apmplus;
  
  @SerializedName("availability")
  private AvailabilityBean availability;
  
  public final ApmPlusBean getApmplus() {
    return this.apmplus;
  }
  
  public final AvailabilityBean getAvailability() {
    return this.availability;
  }
  
  public final void setApmplus(ApmPlusBean apmplus) {
    this.apmplus = apmplus;
  }
  
  public final void setAvailability(AvailabilityBean availability) {
    this.availability = availability;
  }
  
  public static final class ApmPlusBean {
    @SerializedName("enable")
    private boolean enable;
    
    public final boolean getEnable() {
      return this.enable;
    }
    
    public final void setEnable(boolean enable) {
      this.enable = enable;
    }
  }
  
  public static final class AvailabilityBean {
    @SerializedName("enable")
    private boolean enable;
    
    /**
     * Boxed Integer, so an absent key leaves null rather than 0, and unboxing the getter's result
     * then throws NullPointerException; maxReport behaves the same way.
     */
    @SerializedName("interval")
    private Integer interval;
    
    @SerializedName("max_report")
    private Integer maxReport;
    
    /**
     * Plain int, so an absent key leaves 0.
     */
    @SerializedName("vpn_detail_metric_ratio")
    private int vpnDetailMetricRatio;
    
    /**
     * Gson builds the bean through its implicit no-arg constructor, so the initializers run: an
     * absent key keeps 60 here and 15 for the disconnect threshold, and a value present in the
     * JSON replaces them.
     */
    @SerializedName("vpn_connect_timeout_threshold")
    private int vpnConnectTimeoutThreshold = 60;
    
    @SerializedName("vpn_disconnect_timeout_threshold")
    private int vpnDisconnectTimeoutThreshold = 15;
    
    public final boolean getEnable() {
      return this.enable;
    }
    
    public final Integer getInterval() {
      return this.interval;
    }
    
    public final Integer getMaxReport() {
      return this.maxReport;
    }
    
    public final int getVpnConnectTimeoutThreshold() {
      return this.vpnConnectTimeoutThreshold;
    }
    
    public final int getVpnDetailMetricRatio() {
      return this.vpnDetailMetricRatio;
    }
    
    public final int getVpnDisconnectTimeoutThreshold() {
      return this.vpnDisconnectTimeoutThreshold;
    }
    
    public final void setEnable(boolean enable) {
      this.enable = enable;
    }
    
    public final void setInterval(Integer interval) {
      this.interval = interval;
    }
    
    public final void setMaxReport(Integer maxReport) {
      this.maxReport = maxReport;
    }
    
    public final void setVpnConnectTimeoutThreshold(int vpnConnectTimeoutThreshold) {
      this.vpnConnectTimeoutThreshold = vpnConnectTimeoutThreshold;
    }
    
    public final void setVpnDetailMetricRatio(int vpnDetailMetricRatio) {
      this.vpnDetailMetricRatio = vpnDetailMetricRatio;
    }
    
    public final void setVpnDisconnectTimeoutThreshold(int vpnDisconnectTimeoutThreshold) {
      this.vpnDisconnectTimeoutThreshold = vpnDisconnectTimeoutThreshold;
    }
  }
}
