/*
 * Holds VPN client settings that Gson reads from JSON, with each @SerializedName fixing the wire
 * key so a Java field can be renamed without breaking the mapping. Five nested static types carry
 * the update, list, refresh, stability and auto-connect settings. The outer getters read through
 * the update and refresh objects and return a fallback when either is absent, so callers avoid a
 * NullPointerException. Every type here implements Serializable, so Java serialization of the bean
 * succeeds only if each field's type, including UserInfo, supports it too.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public class VpnSettingBean implements Serializable {
  /**
   * Compile-time int constant, so callers that use it get the value 1 inlined into their own code
   * and must be recompiled if it changes.
   */
  public static final int VPN_LIST_SORT_BY_DELAY = 1;

  @SerializedName("update")
  public UpdateInfo update;
  @SerializedName("user_info")
  public UserInfo userInfo;
  @SerializedName("vpn_enable")
  public boolean vpnEnable;
  @SerializedName("admin_enable")
  public boolean adminEnable;
  @SerializedName("must_resign")
  public boolean mustResign;
  @SerializedName("vpn_detection")
  public boolean vpnDetection;
  @SerializedName("vpn_domain")
  public String vpnDomain;
  @SerializedName("tenant_name")
  public String tenantName;
  @SerializedName("vpn_split_only")
  public boolean vpnSplitOnly;
  @SerializedName("vpn_disable_hotspot")
  public boolean vpnDisableHotspot;
  /**
   * The -1 initializer survives when the key is missing, because Gson builds this class through
   * its implicit no-argument constructor and only overwrites keys present in the input; a sent 0
   * replaces it.
   */
  @SerializedName("vpn_status")
  public int vpnStatus = -1;
  /**
   * Same rule as vpnStatus: -1 stays unless server_version is present in the JSON.
   */
  @SerializedName("server_version")
  public int serverVersion = -1;
  @SerializedName("vpn_list_config")
  public VpnListConfig vpnListConfig;
  @SerializedName("vpn_list_refresh_config")
  public VpnListRefreshConfig vpnListRefreshConfig;
  @SerializedName("vpn_stable_config")
  public VpnStableConfig vpnStableConfig;
  @SerializedName("vpn_udp_test_enabled")
  public boolean vpnUdpTestEnabled = false;
  @SerializedName("vpn_auto_config")
  public VpnAutoConfig vpnAutoConfig;

  /**
   * The inner flag is also read from the key "update", so the expected shape is
   * {"update":{"update":true,"md5":...}}.
   */
  public static class UpdateInfo implements Serializable {
    @SerializedName("update")
    public boolean isUpdate;
    @SerializedName("version_str")
    public String versionStr;
    @SerializedName("info")
    public String info;
    @SerializedName("url")
    public String url;
    @SerializedName("md5")
    public String md5;
    @SerializedName("strong")
    public boolean strong;
    @SerializedName("must_upgrade")
    public boolean mustUpgrade;

    @Override
    public String toString() {
      return "UpdateInfo{" +
          "isUpdate=" + isUpdate +
          ", versionStr='" + versionStr + '\'' +
          ", info='" + info + '\'' +
          ", url='" + url + '\'' +
          ", md5='" + md5 + '\'' +
          ", strong=" + strong +
          ", mustUpgrade=" + mustUpgrade +
          '}';
    }
  }

  public static class VpnListConfig implements Serializable {
    @SerializedName("order_by")
    public int orderBy;

    @Override
    public String toString() {
      return "VpnListConfig{" +
          "orderBy=" + orderBy +
          '}';
    }
  }

  public static class VpnListRefreshConfig implements Serializable {
    @SerializedName("refresh_duration")
    public int refreshDuration;

    @Override
    public String toString() {
      return "VpnListRefreshConfig{" +
          "refreshDuration=" + refreshDuration +
          '}';
    }
  }

  public static class VpnStableConfig implements Serializable {
    @SerializedName("vpn_delay_metric_high")
    public int vpnDelayMetricHigh;
    @SerializedName("vpn_delay_metric_low")
    public int vpnDelayMetricLow;
    @SerializedName("active_report_enable")
    public boolean activeReportEnable;
    @SerializedName("vpn_tip_enable")
    public boolean vpnTipEnable;
    @SerializedName("show_vpn_metrics_entry")
    public boolean showVpnMetricsEntry;

    @Override
    public String toString() {
      return "VpnStableConfig{" +
          "vpnDelayMetricHigh=" + vpnDelayMetricHigh +
          ", vpnDelayMetricLow=" + vpnDelayMetricLow +
          ", activeReportEnable=" + activeReportEnable +
          ", vpnTipEnable=" + vpnTipEnable +
          ", showVpnMetricsEntry=" + showVpnMetricsEntry +
          '}';
    }
  }

  public static class VpnAutoConfig implements Serializable {
    @SerializedName("enable_pop_up_notifier")
    public boolean enablePopUpNotifier;
    @SerializedName("enable_node_cache")
    public boolean enableNodeCache;
    @SerializedName("enable_not_refresh_config_when_connecting")
    public boolean enableNotRefreshConfigWhenConnecting;
    @SerializedName("pop_up_threshold_min_value")
    public int popUpThresholdMinValue;
    @SerializedName("pop_up_threshold_min_percent")
    public int popUpThresholdMinPercent;

    /**
     * Like vpnStatus, 24 is kept only when pop_up_frequency is absent from the JSON; an explicit 0
     * overrides it.
     */
    @SerializedName("pop_up_frequency")
    public int popUpFrequency = 24;

    @Override
    public String toString() {
      return "VpnAutoConfig{" +
          "enablePopUpNotifier=" + enablePopUpNotifier +
          ", enableNodeCache=" + enableNodeCache +
          ", enableNotRefreshConfigWhenConnecting=" + enableNotRefreshConfigWhenConnecting +
          ", popUpThresholdMinValue=" + popUpThresholdMinValue +
          ", popUpThresholdMinPercent=" + popUpThresholdMinPercent +
          ", popUpFrequency=" + popUpFrequency +
          '}';
    }
  }


  /**
   * Returns "" only when update is null; if update exists but had no md5 key, this returns null,
   * so callers still need a null check.
   */
  public String getMd5() {
    return update != null ? update.md5 : "";
  }

  /**
   * Same fallback as getMd5: "" without update, otherwise the raw field, which may be null.
   */
  public String getUrl() {
    return update != null ? update.url : "";
  }

  /**
   * Same fallback as getMd5: "" without update, otherwise the raw field, which may be null.
   */
  public String getInfo() {
    return update != null ? update.info : "";
  }

  /**
   * False both when update is null and when the flag itself is false.
   */
  public boolean isStrong() {
    return update != null && update.strong;
  }

  public boolean isUpdate() {
    return update != null && update.isUpdate;
  }

  public boolean isMustUpgrade() {
    return update != null && update.mustUpgrade;
  }

  /**
   * Same fallback as getMd5: "" without update, otherwise the raw field, which may be null.
   */
  public String getVersionStr() {
    return update != null ? update.versionStr : "";
  }

  /**
   * Yields 0 both when the refresh config is absent and when refresh_duration was missing inside
   * it, so those two cases look the same to callers.
   */
  public int getVpnListRefreshDuration() {
    return vpnListRefreshConfig != null ? vpnListRefreshConfig.refreshDuration : 0;
  }

  /**
   * Leaves out mustResign, vpnDisableHotspot, vpnUdpTestEnabled and all four config objects. A
   * null update or userInfo prints as "null" through string concatenation.
   */
  @Override
  public String toString() {
    return "VpnSettingBean{" +
        "update=" + update +
        ", userInfo=" + userInfo +
        ", vpnEnable=" + vpnEnable +
        ", adminEnable=" + adminEnable +
        ", vpnDetection=" + vpnDetection +
        ", vpnDomain='" + vpnDomain + '\'' +
        ", tenantName='" + tenantName + '\'' +
        ", vpnSplitOnly=" + vpnSplitOnly +
        ", vpnStatus=" + vpnStatus +
        ", serverVersion=" + serverVersion +
        '}';
  }
}
