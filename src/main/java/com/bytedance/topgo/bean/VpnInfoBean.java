/*
 * Holds the state of one VPN session (mode, location, split app list, connection entity with
 * status, errors and statistics, node IP lists and correlation ids) and passes it between
 * components as a Parcel or through Java serialization. The outer bean nests ConnEntityBean, which
 * in turn nests StatisticInfo, alongside a VpnMode. Each of these writes its fields in
 * writeToParcel and reads them back in a Parcel constructor in exactly the same order, so any
 * field added or moved must change both sides together. The no-arg constructor gives a bean whose
 * mode is the unknow sentinel and whose entity status is ConnStatusInit.
 */
package com.bytedance.topgo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.base.vpn.ServerOperator.ConfigParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VpnInfoBean implements Serializable, Parcelable {
    /**
     * Codes for connectionSource: app is 0, widget is 1 and tile is 2, declared here out of
     * numeric order.
     */
    public static final int SOURCE_APP = 0;

    public static final int SOURCE_TILE = 2;

    public static final int SOURCE_WIDGET = 1;
    /**
     * Six distinct display codes, 0 through 5, in the order default, connecting, connect complete,
     * disconnecting, disconnect complete, null.
     */
    public static final int VPN_SHOW_TYPE_CONNECTING = 1;
    public static final int VPN_SHOW_TYPE_CONNECT_COMPLETE = 2;
    public static final int VPN_SHOW_TYPE_DEFAULT = 0;
    public static final int VPN_SHOW_TYPE_DISCONNECTING = 3;
    public static final int VPN_SHOW_TYPE_DISCONNECT_COMPLETE = 4;
    public static final int VPN_SHOW_TYPE_NULL = 5;
    private static String logTag = "VpnInfoBean";
    /**
     * Android finds this static CREATOR by name when unparcelling; it delegates to the Parcel
     * constructor, so the read order is kept there.
     */
    public static final Creator<VpnInfoBean> CREATOR = new Creator<VpnInfoBean>() {
        @Override
        public VpnInfoBean createFromParcel(Parcel source) {
            return new VpnInfoBean(source);
        }

        @Override
        public VpnInfoBean[] newArray(int size) {
            return new VpnInfoBean[size];
        }
    };
    /**
     * Starts at 0, which equals SOURCE_APP; it is parcelled but left out of toString.
     */
    public int connectionSource = 0;
    public int handshakeRetryDotCount;//握手中点动画次数
    public List<String> allNodeIps;//节点列表
    public List<String> fullModeExcludeIpResult;//全局模式下排除域名解析的ip列表
    public int selectedMtu;// 选中的MTU
    public String traceId;//会话标识id
    public String mfaRequestId;// MFA 流程关联 ID
    public String widgetConnectActionId;//桌面组件连接行为关联 ID
    private List<AppInfoBean> apps;//分流列表
    private ConnEntityBean entity;
    private int exportId;//节点出口ID
    private VpnLocationBean location;//vpn 所在地
    private VpnMode mode;//vpn模式 包括：Full、Split、Proxy

    /**
     * Leaves getMode, getApps and getEntity non-null from the start: mode is the unknow sentinel,
     * apps is an empty list, and entity carries fresh ConfigParams and StatisticInfo with status
     * set to ConnStatusInit. The fields location, allNodeIps, fullModeExcludeIpResult and the id
     * strings stay null.
     */
    public VpnInfoBean() {
        mode = VpnMode.unknow;
        apps = new ArrayList<>();
        entity = new ConnEntityBean();
        entity.setStatus(ConnStatus.ConnStatusInit);
    }

    /**
     * Reads in exactly the order writeToParcel writes: mode, location, apps, entity, two ints, two
     * string lists, exportId, traceId, mfaRequestId, connectionSource, widgetConnectActionId. If
     * one read is out of step, every later read lands on the wrong bytes. A null list or
     * parcelable on the writing side comes back as null, not as an empty object.
     */
    public VpnInfoBean(Parcel in) {
        // Each nested parcelable is read with its own class loader so that its CREATOR can be
        // resolved.
        this.mode = in.readParcelable(VpnMode.class.getClassLoader());
        this.location = in.readParcelable(VpnLocationBean.class.getClassLoader());
        this.apps = in.createTypedArrayList(AppInfoBean.CREATOR);
        this.entity = in.readParcelable(ConnEntityBean.class.getClassLoader());
        this.handshakeRetryDotCount = in.readInt();
        this.selectedMtu = in.readInt();
        this.allNodeIps = in.createStringArrayList();
        this.fullModeExcludeIpResult = in.createStringArrayList();
        this.exportId = in.readInt();
        this.traceId = in.readString();
        this.mfaRequestId = in.readString();
        this.connectionSource = in.readInt();
        this.widgetConnectActionId = in.readString();
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this bean.
     */
    public List<AppInfoBean> getApps() {
        return apps;
    }

    public ConnEntityBean getEntity() {
        return entity;
    }

    public int getExportId() {
        return exportId;
    }

    public VpnLocationBean getLocation() {
        return location;
    }

    public VpnMode getMode() {
        return mode;
    }

    public void resetHandshakeRetryDotCount() {
        handshakeRetryDotCount = 0;
    }

    /**
     * Stores the reference as given; a null list is accepted and is then parcelled as null.
     */
    public void setApps(List<AppInfoBean> apps) {
        this.apps = apps;
    }

    /**
     * Replacing the entity drops the ConnStatusInit status set by the no-arg constructor.
     */
    public void setEntity(ConnEntityBean entity) {
        this.entity = entity;
    }

    public void setExportId(int exportId) {
        this.exportId = exportId;
    }

    public void setLocation(VpnLocationBean location) {
        this.location = location;
    }

    public void setMode(VpnMode mode) {
        this.mode = mode;
    }

    /**
     * The output leaves out mfaRequestId, connectionSource and widgetConnectActionId.
     */
    @Override
    public String toString() {
        return "VpnInfoBean{" + "mode=" + mode + ", location=" + location + ", apps=" + apps + ", entity=" + entity + ", handshakeRetryDotCount=" + handshakeRetryDotCount + ", selectedMtu=" + selectedMtu + ", allNodeIps=" + allNodeIps + ", fullModeExcludeIpResult=" + fullModeExcludeIpResult + ", exportId=" + exportId + ", traceId='" + traceId + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor field by field; flags are passed on only
     * to the nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class name, which the reader resolves with the class
        // loader it passes in.
        dest.writeParcelable(this.mode, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeTypedList(this.apps);
        dest.writeParcelable(this.entity, flags);
        dest.writeInt(this.handshakeRetryDotCount);
        dest.writeInt(this.selectedMtu);
        dest.writeStringList(this.allNodeIps);
        dest.writeStringList(this.fullModeExcludeIpResult);
        dest.writeInt(this.exportId);
        dest.writeString(this.traceId);
        dest.writeString(this.mfaRequestId);
        dest.writeInt(this.connectionSource);
        dest.writeString(this.widgetConnectActionId);
    }

    /**
     * A mode is a numeric code with a display name, and four instances are shared: unknow is
     * -999999, Full is 0, Split is 1 and Proxy is 3. equals is not overridden, and unparcelling or
     * deserializing builds a new object, so a copied mode is not == FULL; the getMode() codes are
     * what compare by value.
     */
    public static class VpnMode implements Parcelable, Serializable {

        /**
         * This is the sentinel used by the VpnInfoBean default constructor; its code lies far
         * outside the 0 to 3 range of the real modes.
         */
        public static final VpnMode unknow = new VpnMode(-999999,"unknow");
        public static final VpnMode FULL = new VpnMode(0,"Full");
        public static final VpnMode SPLIT = new VpnMode(1,"Split");
        public static final VpnMode PROXY = new VpnMode(3,"Proxy");
        public static final Parcelable.Creator<VpnMode> CREATOR = new Parcelable.Creator<VpnMode>() {
            @Override
            public VpnMode createFromParcel(Parcel source) {
                return new VpnMode(source);
            }

            @Override
            public VpnMode[] newArray(int size) {
                return new VpnMode[size];
            }
        };
        private int mode;
        private String name;

        /**
         * The constructor is public, so modes beyond the four constants can be built; nothing
         * limits the code or the name.
         */
        public VpnMode(int mode, String name) {
            this.mode = mode;
            this.name = name;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "VpnMode{" + "mode=" + mode + ", name='" + name + '\'' + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the code and then the name, the same order the Parcel constructor reads them in.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mode);
            dest.writeString(this.name);
        }

        public VpnMode(Parcel in) {
            this.mode = in.readInt();
            this.name = in.readString();
        }
    }

    /**
     * Per-connection record with the current and reconnect statuses, start time, VPN config
     * params, traffic statistics, error code and message, and two durations. Both statuses are
     * parcelled as enum ordinals, with -1 standing for null.
     */
    public static class ConnEntityBean implements Serializable, Parcelable {
        public static final Creator<ConnEntityBean> CREATOR = new Creator<ConnEntityBean>() {
            @Override
            public ConnEntityBean createFromParcel(Parcel source) {
                return new ConnEntityBean(source);
            }

            @Override
            public ConnEntityBean[] newArray(int size) {
                return new ConnEntityBean[size];
            }
        };
        private long apiDuration;//分配节点接口的耗时
        private long connectTime;//connect的开始时间
        private long dataDuration;//是否有数据的耗时
        private int errorCode;//错误码
        private String errorMessage;//错误描述
        private ConfigParams params;//vpn参数
        private ConnStatus reConnectStatus;//重连状态
        private StatisticInfo statisticInfo;//统计信息
        private ConnStatus status;//vpn状态

        /**
         * Creates params and statisticInfo but leaves status and reConnectStatus null; the
         * VpnInfoBean no-arg constructor sets status right afterwards.
         */
        public ConnEntityBean() {
            params = new ConfigParams();
            statisticInfo = new StatisticInfo();
        }

        public ConnEntityBean(Parcel in) {
            // The status arrives as an ordinal: -1 means null, and any other value indexes
            // ConnStatus.values(). For example, ordinal 2 becomes values()[2], which matches only
            // if both sides share the same constant order in ConnStatus.
            int tmpStatus = in.readInt();
            this.status = tmpStatus == -1 ? null : ConnStatus.values()[tmpStatus];
            this.connectTime = in.readLong();
            this.params = in.readParcelable(ConfigParams.class.getClassLoader());
            this.statisticInfo = in.readParcelable(StatisticInfo.class.getClassLoader());
            this.errorCode = in.readInt();
            this.errorMessage = in.readString();
            this.apiDuration = in.readLong();
            this.dataDuration = in.readLong();
            // Read last, to match its position at the end of writeToParcel.
            int tmpReConnectStatus = in.readInt();
            this.reConnectStatus = tmpReConnectStatus == -1 ? null : ConnStatus.values()[tmpReConnectStatus];
        }

        public long getApiDuration() {
            return apiDuration;
        }

        public long getConnectTime() {
            return connectTime;
        }

        public long getDataDuration() {
            return dataDuration;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public ConfigParams getParams() {
            return params;
        }

        public ConnStatus getReConnectStatus() {
            return reConnectStatus;
        }

        public StatisticInfo getStatisticInfo() {
            return statisticInfo;
        }

        public ConnStatus getStatus() {
            return status;
        }

        public void setApiDuration(long apiDuration) {
            this.apiDuration = apiDuration;
        }

        public void setConnectTime(long connectTime) {
            this.connectTime = connectTime;
        }

        public void setDataDuration(long dataDuration) {
            this.dataDuration = dataDuration;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setParams(ConfigParams params) {
            this.params = params;
        }

        public void setReConnectStatus(ConnStatus reConnectStatus) {
            this.reConnectStatus = reConnectStatus;
        }

        public void setStatisticInfo(StatisticInfo statisticInfo) {
            this.statisticInfo = statisticInfo;
        }

        public void setStatus(ConnStatus status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "ConnEntityBean{" + "status=" + status + ", connectTime=" + connectTime + ", params=" + params + ", statisticInfo=" + statisticInfo + ", errorCode=" + errorCode + ", errorMessage='" + errorMessage + '\'' + ", apiDuration=" + apiDuration + ", dataDuration=" + dataDuration + ", reConnectStatus=" + reConnectStatus + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // ordinal() depends on the declaration order in ConnStatus, so reordering or inserting
            // constants changes what a written status decodes to.
            dest.writeInt(this.status == null ? -1 : this.status.ordinal());
            dest.writeLong(this.connectTime);
            dest.writeParcelable(this.params, flags);
            dest.writeParcelable(this.statisticInfo, flags);
            dest.writeInt(this.errorCode);
            dest.writeString(this.errorMessage);
            dest.writeLong(this.apiDuration);
            dest.writeLong(this.dataDuration);
            dest.writeInt(this.reConnectStatus == null ? -1 : this.reConnectStatus.ordinal());
        }
    }

    /**
     * Four traffic figures held as doubles: send and receive QPS and send and receive bytes. They
     * are parcelled in the order sendQps, receiveQps, sendBytes, receiveBytes, which differs from
     * the field declaration order; only the read and write order matter.
     */
    public static class StatisticInfo implements Parcelable, Serializable {
        public static final Creator<StatisticInfo> CREATOR = new Creator<StatisticInfo>() {
            @Override
            public StatisticInfo createFromParcel(Parcel source) {
                return new StatisticInfo(source);
            }

            @Override
            public StatisticInfo[] newArray(int size) {
                return new StatisticInfo[size];
            }
        };
        private double receiveBytes;
        private double receiveQps;
        private double sendBytes;
        private double sendQps;

        /**
         * All four values start at 0.0.
         */
        public StatisticInfo() {
        }

        public StatisticInfo(Parcel in) {
            this.sendQps = in.readDouble();
            this.receiveQps = in.readDouble();
            this.sendBytes = in.readDouble();
            this.receiveBytes = in.readDouble();
        }

        public double getReceiveBytes() {
            return receiveBytes;
        }

        public double getReceiveQps() {
            return receiveQps;
        }

        public double getSendBytes() {
            return sendBytes;
        }

        public double getSendQps() {
            return sendQps;
        }

        public void setReceiveBytes(double receiveBytes) {
            this.receiveBytes = receiveBytes;
        }

        public void setReceiveQps(double receiveQps) {
            this.receiveQps = receiveQps;
        }

        public void setSendBytes(double sendBytes) {
            this.sendBytes = sendBytes;
        }

        public void setSendQps(double sendQps) {
            this.sendQps = sendQps;
        }

        @Override
        public String toString() {
            return "StatisticInfo{" + "sendQps=" + sendQps + ", receiveQps=" + receiveQps + ", sendBytes=" + sendBytes + ", receiveBytes=" + receiveBytes + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order must match the Parcel constructor, not the field declarations.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.sendQps);
            dest.writeDouble(this.receiveQps);
            dest.writeDouble(this.sendBytes);
            dest.writeDouble(this.receiveBytes);
        }
    }
}
