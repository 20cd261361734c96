/*
 * Models a VPN location as Gson-parsed JSON fields that can also travel between Android components
 * as a Parcelable. A location holds a name, an ip, a list of VpnDotBean entries, one selected
 * entry and an auto flag. Each VpnDotBean carries its endpoints, its protocol and route modes, and
 * nested config objects for auto-disconnect, MTU detection, protocol detection and delay-based
 * routing. Its getters flatten those nested objects and return 0, false or "" when a level is
 * missing. Every Parcelable here reads fields in exactly the order it writes them, so the two
 * methods must be changed together.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddressPatterns;

/**
 * Groups the dot entries of one location. getCurrentDot, getFirstDot, isCloudNode and isDeticated
 * all derive their answers from the same two fields: vpnDotBeans and currentDotBean.
 */
public final class VpnLocationBean implements Parcelable, Serializable {

    public static String logTag = "VpnLocationBean";

    public String name;
    public String ip;
    /**
     * May be null or empty, so each accessor below checks both cases before reading element 0.
     */
    public List<VpnDotBean> vpnDotBeans;
    /**
     * The selected entry, which may be null. getCurrentDot prefers it over the list, while
     * getFirstDot prefers the list over it.
     */
    public VpnDotBean currentDotBean;
    public String type;
    /**
     * When set, getCurrentDot stops falling back to the list and isCloudNode always answers false.
     */
    public boolean isAuto = false;

    public static String getApiUrl(String ip, int apiPort) {
        if (AddressPatterns.isIpv6Address(ip)) {
            return "https://[" + ip + "]:" + apiPort;
        } else {
            return "https://" + ip + ":" + apiPort;
        }
    }

    /**
     * In auto mode this returns currentDotBean as is, even when it is null. Otherwise it returns
     * currentDotBean if set, then the first list entry, and null when both are absent.
     */
    public VpnDotBean getCurrentDot() {
        if (isAuto) {
            return currentDotBean;
        }
        if (null != currentDotBean) {
            return currentDotBean;
        }
        if (vpnDotBeans != null && vpnDotBeans.size() > 0) {
            return vpnDotBeans.get(0);
        }
        return null;
    }

    /**
     * Uses the reverse precedence of getCurrentDot: the first list entry wins, and currentDotBean,
     * possibly null, is the fallback.
     */
    public VpnDotBean getFirstDot() {
        if (vpnDotBeans != null && !vpnDotBeans.isEmpty()) {
            return vpnDotBeans.get(0);
        }
        return currentDotBean;
    }

    /**
     * Looks only at the first entry's type. It returns false for a missing or empty list and for
     * auto mode.
     */
    public boolean isCloudNode() {
        if (vpnDotBeans == null) {
            return false;
        }

        if (vpnDotBeans.isEmpty()) {
            return false;
        }

        if (isAuto) {
            return false;
        }

        // Calling equals on the constant means a null type simply yields false instead of
        // throwing.
        if (VpnDotBean.TYPE_CLOUD.equals(vpnDotBeans.get(0).type)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the list holds exactly one entry and that entry's dedicated flag is set. Two
     * or more entries always give false, whatever their flags, and isAuto is not consulted.
     */
    public boolean isDeticated() {
        if (vpnDotBeans == null) {
            return false;
        }

        if (vpnDotBeans.isEmpty() || vpnDotBeans.size() > 1) {
            return false;
        }
        return vpnDotBeans.get(0).dedicated;
    }


    @Override
    public String toString() {
        return "VpnLocationBean{" +
                "name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", vpnDotBeans=" + vpnDotBeans +
                ", currentDotBean=" + currentDotBean +
                ", type='" + type + '\'' +
                ", isAuto=" + isAuto +
                '}';
    }

    /**
     * Android calls this to rebuild instances through the Parcel constructor below.
     */
    public static final Creator<VpnLocationBean> CREATOR = new Creator<VpnLocationBean>() {

        @Override
        public VpnLocationBean createFromParcel(Parcel source) {
            return new VpnLocationBean(source);
        }

        @Override
        public VpnLocationBean[] newArray(int size) {
            return new VpnLocationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        // A null list is written as a null marker, and createTypedArrayList returns null for it,
        // so null survives the round trip.
        dest.writeTypedList(vpnDotBeans);
        dest.writeParcelable(currentDotBean, flags);
        dest.writeString(type);
        // Booleans travel as a byte, 1 or 0, and are decoded as "non-zero means true".
        dest.writeByte((byte) (isAuto ? 1 : 0));
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. A new field has to be inserted at
     * the same position on both sides.
     */
    public VpnLocationBean(Parcel parcel) {
        name = parcel.readString();
        ip = parcel.readString();
        vpnDotBeans = parcel.createTypedArrayList(VpnDotBean.CREATOR);
        // The VpnDotBean class loader lets readParcelable find the nested class and its CREATOR.
        currentDotBean = parcel.readParcelable(VpnDotBean.class.getClassLoader());
        type = parcel.readString();
        isAuto = parcel.readByte() != 0;
    }

    /**
     * Left empty so callers and Gson can start from default values: isAuto false and both entry
     * fields null.
     */
    public VpnLocationBean() {

    }

    /**
     * One endpoint within a location. Fields annotated with SerializedName come from JSON. delay,
     * testOk, hastest, tryCount, fastIp and ip4Domain are not annotated and are filled by callers.
     * apiIp is private and is exposed only through setApiIp and getApiIp, which may substitute
     * another address for it.
     */
    public static class VpnDotBean implements Parcelable, Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("ip")
        public String vpnIp;
        @SerializedName("vpn_port")
        public int vpnPort;
        private String apiIp;
        @SerializedName("api_port")
        public int apiPort;
        /**
         * delay, testOk and hastest together drive isPingFailed. delay is compared against 2000
         * there.
         */
        public long delay;
        public boolean testOk;
        public boolean hastest;
        public int tryCount;

        @SerializedName("protocol_mode")
        public int protocolMode; // 支持协议， 0支持udp， 1支持tcp, 2支持双栈
        @SerializedName("mode")
        public int mode = 0;         // 路由策略， 0支持分流全流， 1分流模式， 2全流模式
        @SerializedName("timeout")
        public int timeout;      // 超时重试设置
        @SerializedName("type")
        public String type;      // 节点类型, 参考 TYPE_CLOUD
        @SerializedName("reconnect")
        public boolean reconnect = false;
        @SerializedName("exclude")
        public boolean exclude;  // 是否排除重试
        @SerializedName("dedicated")
        public boolean dedicated;   // 独享IP

        @SerializedName("display_name")
        public String displayName; // 显示的线路名
        @SerializedName("icon")
        public String icon; // 线路icon
        /**
         * Starts as an empty list rather than null. The Parcel constructor replaces it with
         * whatever list was written.
         */
        public List<VpnNextGenBean> nextGenServers = new ArrayList<>(); // 下一代节点列表
        public VpnNextGenBean nextGenServerAuto = null; // AUTO

        @SerializedName("domain_name")
        public String domain;
        @SerializedName("backup_ips")
        public ArrayList<String> backupIps;
        /**
         * Third in getApiIp's precedence. It is skipped when ip4Domain is set or the
         * speed-priority policy applies.
         */
        public String fastIp; // 测速后的ip
        /**
         * When non-empty, this overrides both getVpnIp and getApiIp.
         */
        public String ip4Domain;
        @SerializedName("mtu_detect_config")
        public VpnMtuDetectConfig mtuDetectConfig;
        @SerializedName("auto_disconnect_setting")
        public VpnAutoDisconnectSetting autoDisconnectConfig;
        @SerializedName("protocol_detect_config")
        public VpnProtocolDetectConfig protocolDetectConfig;
        @SerializedName("ip_delay_routing_policy")
        public IPDelayRoutingPolicy ipDelayRoutingPolicy;

        public static final String TYPE_CLOUD = "cloud";
        public static final int max_try_count = 1;

        public static final Creator<VpnDotBean> CREATOR = new Creator<VpnDotBean>() {
            @Override
            public VpnDotBean createFromParcel(Parcel source) {
                return new VpnDotBean(source);
            }

            @Override
            public VpnDotBean[] newArray(int size) {
                return new VpnDotBean[size];
            }
        };

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so vpnIp is returned whenever
         * ip4Domain is unset.
         */
        public String getVpnIp() {
            return !TextUtils.isEmpty(ip4Domain) ? ip4Domain : vpnIp;
        }

        /**
         * Precedence runs ip4Domain, then raw apiIp under the speed-priority policy, then fastIp,
         * then apiIp. For example, with ip4Domain empty, vpnIp "a", isOperator true and policyType
         * 1, raw apiIp is returned even if fastIp is set. With policyType 0 and fastIp "b", "b" is
         * returned. The policy branch also requires a non-empty vpnIp.
         */
        public String getApiIp() {
            if (!TextUtils.isEmpty(ip4Domain)) {
                return ip4Domain;
            }

            if (!TextUtils.isEmpty(vpnIp) && ipDelayRoutingPolicy != null
                    && ipDelayRoutingPolicy.isOperator && ipDelayRoutingPolicy.policyType == 1) { // 速度优先
                return apiIp;
            }
            if (!TextUtils.isEmpty(fastIp)) {
                return fastIp;
            }
            return apiIp;
        }

        public void setApiIp(String ip) {
            apiIp = ip;
        }

        /**
         * Brackets whichever address getApiIp chose, so the result can be joined directly with
         * ":port".
         */
        public String getApiIpAdjustV6() { // 调整IPv6地址方便后续使用
            String ip = getApiIp();
            return AddressPatterns.isIpv6Address(ip) ? ("[" + ip + "]") : ip;
        }

        /**
         * Reads the threshold from the nested idleConfig and returns 0 when either level is
         * missing. The same double null check guards getDisConnIdleTime.
         */
        public int getDisConnIdleThreshold() {
            if (autoDisconnectConfig != null && autoDisconnectConfig.idleConfig != null) {
                return autoDisconnectConfig.idleConfig.idleThreshold;
            }
            return 0;
        }

        public int getDisConnIdleTime() {
            if (autoDisconnectConfig != null && autoDisconnectConfig.idleConfig != null) {
                return autoDisconnectConfig.idleConfig.idleTime;
            }
            return 0;
        }

        /**
         * The switch flag counts only after both numbers are positive. For example, idleTime 300
         * with threshold 0 and the flag set still returns false.
         */
        public boolean getDisConnIdleEnable() {
            if (autoDisconnectConfig != null && autoDisconnectConfig.idleConfig != null) {
                if (autoDisconnectConfig.idleConfig.idleTime <= 0) {
                    return false;
                }
                if (autoDisconnectConfig.idleConfig.idleThreshold <= 0) {
                    return false;
                }
                return autoDisconnectConfig.idleConfig.enable;
            }
            return false;
        }

        /**
         * Returns 0 when there is no overtime config. getDisConnOvertimeEnable checks only the
         * existence of the config and its switch flag, not this value.
         */
        public int getDisConnOvertimeMaxTime() {
            if (autoDisconnectConfig != null && autoDisconnectConfig.overtimeConfig != null) {
                return autoDisconnectConfig.overtimeConfig.maxConnectTime;
            }
            return 0;
        }
        public boolean getDisConnOvertimeEnable() {
            return autoDisconnectConfig != null && autoDisconnectConfig.overtimeConfig != null
                    && autoDisconnectConfig.overtimeConfig.enable;
        }

        /**
         * These four counters return 0 when protocolDetectConfig is absent and ignore its enable
         * flag. isProtocolDetectEnable reports that flag separately.
         */
        public int getProtocolUdp2tcpTimeoutCount() {
            if (protocolDetectConfig == null) { return 0; }
            return protocolDetectConfig.udp2tcpTimeoutCount;
        }

        public int getProtocolTcp2udpAvailableCount() {
            if (protocolDetectConfig == null) { return 0; }
            return protocolDetectConfig.tcp2udpAvailableCount;
        }

        public int getProtocolRefreshTimeoutCount() {
            if (protocolDetectConfig == null) { return 0; }
            return protocolDetectConfig.refreshTimeoutCount;
        }

        public int getProtocolBadNetworkCount() {
            if (protocolDetectConfig == null) { return 0; }
            return protocolDetectConfig.badNetworkCount;
        }

        /**
         * Requires both the switch flag and action 0. For example, enable true with action 1
         * returns false.
         */
        public boolean getDisConnDetectEnable() {
            return autoDisconnectConfig != null && autoDisconnectConfig.intranetDetectConfig != null
                    && autoDisconnectConfig.intranetDetectConfig.enable
                    && autoDisconnectConfig.intranetDetectConfig.action == 0;
        }
        /**
         * Returns "" only when a config level is missing. A present config with a null detectIp
         * returns null. The sibling timeout, interval and port getters default to 0.
         */
        public String getDisConnDetectIp() {
            return autoDisconnectConfig != null && autoDisconnectConfig.intranetDetectConfig != null
                    ? autoDisconnectConfig.intranetDetectConfig.detectIp : "";
        }
        public int getDisConnDetectTimeout() {
            return autoDisconnectConfig != null && autoDisconnectConfig.intranetDetectConfig != null
                    ? autoDisconnectConfig.intranetDetectConfig.detectTimeout : 0;
        }
        public int getDisConnDetectInterval() {
            return autoDisconnectConfig != null && autoDisconnectConfig.intranetDetectConfig != null
                    ? autoDisconnectConfig.intranetDetectConfig.detectInterval : 0;
        }
        public int getDisConnDetectPort() {
            return autoDisconnectConfig != null && autoDisconnectConfig.intranetDetectConfig != null
                    ? autoDisconnectConfig.intranetDetectConfig.detectPort : 0;
        }

        /**
         * All three MTU getters fall back to 0 or false when mtuDetectConfig is null.
         */
        public int getMtuDetectInterval() {
            return mtuDetectConfig == null ? 0 : mtuDetectConfig.interval;
        }
        public boolean isMtuDetectEnable() {
            return mtuDetectConfig != null && mtuDetectConfig.enable;
        }
        public int getMtuDetectMaxCount() {
            return mtuDetectConfig == null ? 0 : mtuDetectConfig.timeoutMaxCount;
        }

        public boolean isProtocolDetectEnable() {
            return protocolDetectConfig != null && protocolDetectConfig.enable;
        }

        public VpnDotBean() {

        }

        /**
         * An untested entry never counts as failed. A tested entry fails unless testOk is set and
         * delay is under 2000. For example, hastest true, testOk true and delay 2500 give true,
         * and testOk false gives true at any delay.
         */
        public boolean isPingFailed() {
            if (!hastest || (testOk && delay < 2000)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "VpnDotBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", vpnIp='" + vpnIp + '\'' +
                    ", vpnPort=" + vpnPort +
                    ", apiIp='" + apiIp + '\'' +
                    ", apiPort=" + apiPort +
                    ", delay=" + delay +
                    ", testOk=" + testOk +
                    ", hastest=" + hastest +
                    ", tryCount=" + tryCount +
                    ", displayName='" + displayName + '\'' +
                    ", icon='" + icon + '\'' +
                    ", nextGenServers=" + nextGenServers +
                    ", nextGenServerAuto=" + nextGenServerAuto +
                    ", protocolMode=" + protocolMode +
                    ", mode=" + mode +
                    ", timeout=" + timeout +
                    ", type='" + type + '\'' +
                    ", reconnect=" + reconnect +
                    ", exclude=" + exclude +
                    ", dedicated=" + dedicated +
                    ", domain='" + domain + '\'' +
                    ", backupIps=" + backupIps +
                    ", fastIp='" + fastIp + '\'' +
                    ", ip4Domain='" + ip4Domain + '\'' +
                    ", mtuDetectConfig=" + mtuDetectConfig +
                    ", autoDisconnectConfig=" + autoDisconnectConfig +
                    ", protocolDetectConfig=" + protocolDetectConfig +
                    ", ipDelayRoutingPolicy=" + ipDelayRoutingPolicy +
                    '}';
        } // toString


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor at 414 exactly. apiIp is written raw
         * rather than through getApiIp, so the substitution in getApiIp is not baked into the
         * parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(vpnIp);
            dest.writeInt(vpnPort);
            dest.writeString(apiIp);
            dest.writeInt(apiPort);
            dest.writeLong(delay);
            dest.writeByte((byte) (testOk ? 1 : 0));
            dest.writeByte((byte) (hastest ? 1 : 0));
            dest.writeInt(tryCount);
            dest.writeString(displayName);
            dest.writeString(icon);
            // nextGenServers and nextGenServerAuto rely on VpnNextGenBean's own matching write and
            // read order.
            dest.writeTypedList(nextGenServers);
            dest.writeParcelable(nextGenServerAuto, flags);
            dest.writeInt(protocolMode);
            dest.writeInt(mode);
            dest.writeInt(timeout);
            dest.writeString(type);
            dest.writeByte((byte) (reconnect ? 1 : 0));
            dest.writeByte((byte) (exclude ? 1 : 0));
            dest.writeByte((byte) (dedicated ? 1 : 0));
            dest.writeString(domain);
            // Pairs with createStringArrayList in the constructor. A null backupIps list
            // round-trips as null.
            dest.writeStringList(backupIps);
            dest.writeString(fastIp);
            dest.writeString(ip4Domain);
            // Each nested config may be null. writeParcelable records that, and readParcelable
            // returns null for it.
            dest.writeParcelable(mtuDetectConfig, flags);
            dest.writeParcelable(autoDisconnectConfig, flags);
            dest.writeParcelable(protocolDetectConfig, flags);
            dest.writeParcelable(ipDelayRoutingPolicy, flags);
        }

        /**
         * Mirrors writeToParcel field by field. Nested Parcelables are read with their own class
         * loaders so their CREATORs can be found.
         */
        public VpnDotBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            vpnIp = in.readString();
            vpnPort = in.readInt();
            apiIp = in.readString();
            apiPort = in.readInt();
            delay = in.readLong();
            testOk = in.readByte() != 0;
            hastest = in.readByte() != 0;
            tryCount = in.readInt();
            displayName = in.readString();
            icon = in.readString();
            nextGenServers = in.createTypedArrayList(VpnNextGenBean.CREATOR);
            nextGenServerAuto = in.readParcelable(VpnNextGenBean.class.getClassLoader());
            protocolMode = in.readInt();
            mode = in.readInt();
            timeout = in.readInt();
            type = in.readString();
            reconnect = in.readByte() != 0;
            exclude = in.readByte() != 0;
            dedicated = in.readByte() != 0;
            domain = in.readString();
            backupIps = in.createStringArrayList();
            fastIp = in.readString();
            ip4Domain = in.readString();
            mtuDetectConfig = in.readParcelable(VpnMtuDetectConfig.class.getClassLoader());
            autoDisconnectConfig = in.readParcelable(VpnAutoDisconnectSetting.class.getClassLoader());
            protocolDetectConfig = in.readParcelable(VpnProtocolDetectConfig.class.getClassLoader());
            ipDelayRoutingPolicy = in.readParcelable(IPDelayRoutingPolicy.class.getClassLoader());
        }

        /**
         * True if either flag is set. Whenever this is true, supportReconnect is false.
         */
        public boolean needExclude() {
            return dedicated || exclude;
        }

        /**
         * Reconnect is allowed only for entries that are neither dedicated nor excluded and that
         * have reconnect set.
         */
        public boolean supportReconnect() {
            return !dedicated && !exclude && reconnect;
        }

        /**
         * protocolMode 0 means UDP only, 1 means TCP only and 2 means both. Any other value makes
         * supportTcp, supportUdp and supportDualStack all false.
         */
        public boolean supportTcp() {
            return protocolMode == 1 || protocolMode == 2;
        } // supportTcp

        public boolean supportUdp() {
            return protocolMode == 0 || protocolMode == 2;
        } // supportUdp

        public boolean supportDualStack() {
            return protocolMode == 2;
        } // supportDualStack

        /**
         * mode follows the MODE_SUPPORT constants below: 0 allows both full and split, 1 only
         * split, and 2 only full. A value outside 0 to 2 supports neither.
         */
        public boolean supportFull() {
            return mode == 2 || mode == 0;
        } // supportFull

        public boolean supportSplit() {
            return mode == 1 || mode == 0;
        }

        public static final int MODE_SUPPORT_ALL = 0;
        public static final int MODE_SUPPORT_SPLIT = 1;
        public static final int MODE_SUPPORT_FULL = 2;
    }

    /**
     * 速度优先路由策略
     */
    public static class IPDelayRoutingPolicy implements Parcelable, Serializable {
        /**
         * getApiIp uses raw apiIp when isOperator is true and policyType is 1.
         */
        @SerializedName("is_operator")
        public boolean isOperator;
        @SerializedName("policy_type")
        public int policyType;

        public static final Creator<IPDelayRoutingPolicy> CREATOR = new Creator<IPDelayRoutingPolicy>() {
            @Override
            public IPDelayRoutingPolicy createFromParcel(Parcel source) {
                return new IPDelayRoutingPolicy(source);
            }

            @Override
            public IPDelayRoutingPolicy[] newArray(int size) {
                return new IPDelayRoutingPolicy[size];
            }
        };

        /**
         * Reads isOperator, stored as a byte, and then policyType, matching the order of
         * writeToParcel.
         */
        public IPDelayRoutingPolicy(Parcel in) {
            isOperator = in.readByte() != 0;
            policyType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isOperator ? 1 : 0));
            dest.writeInt(policyType);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * Thresholds for protocol switching, read through VpnDotBean's getProtocol accessors. Those
     * accessors return 0 when this object is absent.
     */
    public static class VpnProtocolDetectConfig implements Parcelable, Serializable {
        @SerializedName("enable")
        public boolean enable;
        @SerializedName("udp2tcp_timeout_count")
        public int udp2tcpTimeoutCount;
        @SerializedName("tcp2udp_available_count")
        public int tcp2udpAvailableCount;
        @SerializedName("refresh_timeout_count")
        public int refreshTimeoutCount;
        @SerializedName("bad_network_count")
        public int badNetworkCount;

        public static final Creator<VpnProtocolDetectConfig> CREATOR = new Creator<VpnProtocolDetectConfig>() {
            @Override
            public VpnProtocolDetectConfig createFromParcel(Parcel source) {
                return new VpnProtocolDetectConfig(source);
            }

            @Override
            public VpnProtocolDetectConfig[] newArray(int size) {
                return new VpnProtocolDetectConfig[size];
            }
        };

        /**
         * Reads enable and then the four counters in the order writeToParcel writes them.
         */
        public VpnProtocolDetectConfig(Parcel in) {
            enable = in.readByte() != 0;
            udp2tcpTimeoutCount = in.readInt();
            tcp2udpAvailableCount = in.readInt();
            refreshTimeoutCount = in.readInt();
            badNetworkCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (enable ? 1 : 0));
            dest.writeInt(udp2tcpTimeoutCount);
            dest.writeInt(tcp2udpAvailableCount);
            dest.writeInt(refreshTimeoutCount);
            dest.writeInt(badNetworkCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "VpnProtocolDetectConfig{" +
                    "enable=" + enable +
                    ", udp2tcpTimeoutCount=" + udp2tcpTimeoutCount +
                    ", tcp2udpAvailableCount=" + tcp2udpAvailableCount +
                    ", refreshTimeoutCount=" + refreshTimeoutCount +
                    ", badNetworkCount=" + badNetworkCount +
                    '}';
        }
    }

    /**
     * One shape reused for three roles in VpnAutoDisconnectSetting. The idle role reads enable,
     * idleTime and idleThreshold. The overtime role reads enable and maxConnectTime. The
     * intranet-detect role reads enable, action and the four detect fields. Fields outside a role
     * are ignored by VpnDotBean's getters.
     */
    public static class VpnAutoDisconnectConfig implements Parcelable, Serializable {
        @SerializedName("switch")
        public boolean enable; // 设置开关
        @SerializedName("idle_time")
        public int idleTime;
        @SerializedName("threshold")
        public int idleThreshold;
        @SerializedName("max_connect_time")
        public int maxConnectTime;
        @SerializedName("action")
        public int action; // 行为
        @SerializedName("detect_ip")
        public String detectIp;
        @SerializedName("detect_port")
        public int detectPort;
        @SerializedName("timeout")
        public int detectTimeout; // 超时
        @SerializedName("interval")
        public int detectInterval; // 间隔

        public static final Creator<VpnAutoDisconnectConfig> CREATOR = new Creator<VpnAutoDisconnectConfig>() {
            @Override
            public VpnAutoDisconnectConfig createFromParcel(Parcel source) {
                return new VpnAutoDisconnectConfig(source);
            }

            @Override
            public VpnAutoDisconnectConfig[] newArray(int size) {
                return new VpnAutoDisconnectConfig[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The cast makes the conditional a byte, as writeByte requires, and the constructor
            // decodes any non-zero byte as true.
            dest.writeByte(enable ? (byte) 1 : 0);
            dest.writeInt(idleTime);
            dest.writeInt(idleThreshold);
            dest.writeInt(maxConnectTime);
            dest.writeInt(action);
            dest.writeString(detectIp);
            dest.writeInt(detectPort);
            dest.writeInt(detectTimeout);
            dest.writeInt(detectInterval);
        } // writeToParcel

        /**
         * Reads the nine fields in writeToParcel's order, with detectIp as the only string among
         * them.
         */
        public VpnAutoDisconnectConfig(Parcel in) {
            enable = in.readByte() != 0;
            idleTime = in.readInt();
            idleThreshold = in.readInt();
            maxConnectTime = in.readInt();
            action = in.readInt();
            detectIp = in.readString();
            detectPort = in.readInt();
            detectTimeout = in.readInt();
            detectInterval = in.readInt();
        } // VpnAutoDisconnectConfig

        /**
         * Lets instances be built empty, leaving every number at 0, enable false and detectIp
         * null.
         */
        public VpnAutoDisconnectConfig() {

        }

        @Override
        public String toString() {
            return "VpnAutoDisconnectConfig{" +
                    "enable=" + enable +
                    ", idleTime=" + idleTime +
                    ", idleThreshold=" + idleThreshold +
                    ", maxConnectTime=" + maxConnectTime +
                    ", action=" + action +
                    ", detectIp=" + detectIp +
                    ", detectPort=" + detectPort +
                    ", detectTimeout=" + detectTimeout +
                    ", detectInterval=" + detectInterval +
                    '}';
        }
    }

    /**
     * Three nullable slots. Each VpnDotBean disconnect getter checks both this object and the
     * relevant slot before reading from it.
     */
    public static class VpnAutoDisconnectSetting implements Parcelable, Serializable {
        @SerializedName("idle_config")
        public VpnAutoDisconnectConfig idleConfig;
        @SerializedName("overtime_config")
        public VpnAutoDisconnectConfig overtimeConfig;
        @SerializedName("intranet_detect_config")
        public VpnAutoDisconnectConfig intranetDetectConfig;

        public static final Creator<VpnAutoDisconnectSetting> CREATOR = new Creator<VpnAutoDisconnectSetting>() {
            @Override
            public VpnAutoDisconnectSetting createFromParcel(Parcel source) {
                return new VpnAutoDisconnectSetting(source);
            }

            @Override
            public VpnAutoDisconnectSetting[] newArray(int size) {
                return new VpnAutoDisconnectSetting[size];
            }
        };

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three slots in order. A null slot is recorded as null and comes back as
            // null from readParcelable.
            dest.writeParcelable(idleConfig, flags);
            dest.writeParcelable(overtimeConfig, flags);
            dest.writeParcelable(intranetDetectConfig, flags);
        }

        public VpnAutoDisconnectSetting(Parcel in) {
            idleConfig = in.readParcelable(VpnAutoDisconnectConfig.class.getClassLoader());
            overtimeConfig = in.readParcelable(VpnAutoDisconnectConfig.class.getClassLoader());
            intranetDetectConfig = in.readParcelable(VpnAutoDisconnectConfig.class.getClassLoader());
        }
    } // VpnAutoDisconnectSetting

    /**
     * MTU detection settings, read through getMtuDetectInterval, isMtuDetectEnable and
     * getMtuDetectMaxCount.
     */
    public static class VpnMtuDetectConfig implements Parcelable, Serializable {

        @SerializedName("enable")
        public boolean enable;
        @SerializedName("interval")
        public int interval;
        @SerializedName("timeout_max_count")
        public int timeoutMaxCount;

        public static final Creator<VpnMtuDetectConfig> CREATOR = new Creator<VpnMtuDetectConfig>() {
            @Override
            public VpnMtuDetectConfig createFromParcel(Parcel source) {
                return new VpnMtuDetectConfig(source);
            }

            @Override
            public VpnMtuDetectConfig[] newArray(int size) {
                return new VpnMtuDetectConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(enable ? (byte) 1 : 0);
            dest.writeInt(interval);
            dest.writeInt(timeoutMaxCount);
        }

        /**
         * Reads enable as a byte, then interval, then timeoutMaxCount, matching writeToParcel.
         */
        public VpnMtuDetectConfig(Parcel in) {
            enable = in.readByte() != 0;
            interval = in.readInt();
            timeoutMaxCount = in.readInt();
        }

        @Override
        public String toString() {
            return "VpnMtuDetectConfig{" +
                    "enable=" + enable +
                    ", interval=" + interval +
                    ", timeoutMaxCount=" + timeoutMaxCount +
                    '}';
        }
    } // VpnMtuDetectConfig

    /**
     * Carries no SerializedName annotations, so Gson maps it by field name. Its four strings
     * travel through a Parcel in the order zoneName, name, icon, dns.
     */
    public static class VpnNextGenBean implements Parcelable, Serializable {
        public String zoneName;
        public String name;
        public String icon;
        public String dns;

        public static final Creator<VpnNextGenBean> CREATOR = new Creator<VpnNextGenBean>() {
            @Override
            public VpnNextGenBean createFromParcel(Parcel source) {
                return new VpnNextGenBean(source);
            }

            @Override
            public VpnNextGenBean[] newArray(int size) {
                return new VpnNextGenBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zoneName);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(dns);
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them. Any new field must
         * be added to both methods at the same position.
         */
        public VpnNextGenBean(Parcel in) {
            zoneName = in.readString();
            name = in.readString();
            icon = in.readString();
            dns = in.readString();
        }

        public VpnNextGenBean() {

        }

        @Override
        public String toString() {
            return "VpnNextGenBean{" +
                    "zoneName='" + zoneName + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", dns='" + dns + '\'' +
                    '}';
        }
    } // VpnNextGenBean
}
