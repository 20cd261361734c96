package com.bytedance.topgo.bean;

import java.io.Serializable;

import unnamed.JsonName;

public class VpnSettingBean implements Serializable {
  /**
   * Value of VpnListConfig.orderBy that means sort the list by delay; other orderBy values get no
   * named constant here.
   */
  public static final int VPN_LIST_SORT_BY_DELAY = 1;

  @JsonName("update")
  public UpdateInfo update;
  @JsonName("user_info")
  public UserInfo userInfo;
  @JsonName("vpn_enable")
  public boolean vpnEnable;
  @JsonName("admin_enable")
  public boolean adminEnable;
  @JsonName("must_resign")
  public boolean mustResign;
  @JsonName("vpn_detection")
  public boolean vpnDetection;
  @JsonName("vpn_domain")
  public String vpnDomain;
  @JsonName("tenant_name")
  public String tenantName;
  @JsonName("vpn_split_only")
  public boolean vpnSplitOnly;
  @JsonName("vpn_disable_hotspot")
  public boolean vpnDisableHotspot;
  /**
   * Starts at -1 so a payload that omits vpn_status can be told apart from a real status of 0.
   */
  @JsonName("vpn_status")
  public int vpnStatus = -1;
  /**
   * Same -1 sentinel as vpnStatus: it stays -1 when server_version is missing.
   */
  @JsonName("server_version")
  public int serverVersion = -1;
  @JsonName("vpn_list_config")
  public VpnListConfig vpnListConfig;
  @JsonName("vpn_list_refresh_config")
  public VpnListRefreshConfig vpnListRefreshConfig;
  @JsonName("vpn_stable_config")
  public VpnStableConfig vpnStableConfig;
  @JsonName("vpn_udp_test_enabled")
  public boolean vpnUdpTestEnabled = false;
  @JsonName("vpn_auto_config")
  public VpnAutoConfig vpnAutoConfig;

  public static class UpdateInfo implements Serializable {
    @JsonName("update")
    public boolean isUpdate;
    @JsonName("version_str")
    public String versionStr;
    @JsonName("info")
    public String info;
    @JsonName("url")
    public String url;
    @JsonName("md5")
    public String md5;
    @JsonName("strong")
    public boolean strong;
    @JsonName("must_upgrade")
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
    @JsonName("order_by")
    public int orderBy;

    @Override
    public String toString() {
      return "VpnListConfig{" +
          "orderBy=" + orderBy +
          '}';
    }
  }

  public static class VpnListRefreshConfig implements Serializable {
    @JsonName("refresh_duration")
    public int refreshDuration;

    @Override
    public String toString() {
      return "VpnListRefreshConfig{" +
          "refreshDuration=" + refreshDuration +
          '}';
    }
  }

  public static class VpnStableConfig implements Serializable {
    @JsonName("vpn_delay_metric_high")
    public int vpnDelayMetricHigh;
    @JsonName("vpn_delay_metric_low")
    public int vpnDelayMetricLow;
    @JsonName("active_report_enable")
    public boolean activeReportEnable;
    @JsonName("vpn_tip_enable")
    public boolean vpnTipEnable;
    @JsonName("show_vpn_metrics_entry")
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
    @JsonName("enable_pop_up_notifier")
    public boolean enablePopUpNotifier;
    @JsonName("enable_node_cache")
    public boolean enableNodeCache;
    @JsonName("enable_not_refresh_config_when_connecting")
    public boolean enableNotRefreshConfigWhenConnecting;
    @JsonName("pop_up_threshold_min_value")
    public int popUpThresholdMinValue;
    @JsonName("pop_up_threshold_min_percent")
    public int popUpThresholdMinPercent;

    /**
     * Defaults to 24 when pop_up_frequency is absent; a zero in the payload would replace it.
     */
    @JsonName("pop_up_frequency")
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
   * Returns "" instead of null when the update section is missing, but a present section with no
   * md5 still yields null.
   */
  public String getMd5() {
    return update != null ? update.md5 : "";
  }

  public String getUrl() {
    return update != null ? update.url : "";
  }

  public String getInfo() {
    return update != null ? update.info : "";
  }

  /**
   * The update flags read as false whenever the update section is missing.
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

  public String getVersionStr() {
    return update != null ? update.versionStr : "";
  }

  /**
   * 0 when vpn_list_refresh_config is absent, the same as an explicit refresh_duration of 0.
   */
  public int getVpnListRefreshDuration() {
    return vpnListRefreshConfig != null ? vpnListRefreshConfig.refreshDuration : 0;
  }

  @Override
  public String toString() {
    // Only top-level scalars and update and userInfo are printed; the list, refresh, stable and
    // auto configs and the hotspot, resign and UDP flags are left out.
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
