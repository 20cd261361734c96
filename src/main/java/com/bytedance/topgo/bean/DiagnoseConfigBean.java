/*
 * Holds the switches and target lists that decide which network diagnostics are on, read from JSON
 * through Gson's @SerializedName keys. Getters and setters pass the fields through unchanged.
 * isAllDisabled is the one derived value: it combines the switches and the private list into a
 * single test that is true only when every switch it reads is off and the private list adds
 * nothing.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.Collection;
import java.util.List;


/**
 * 诊断开关配置
 */
public final class DiagnoseConfigBean {
    @SerializedName("connection_enable")
    private boolean connectionEnable;
    @SerializedName("private_network_enable")
    private boolean privateNetworkEnable;
    @SerializedName("public_network_enable")
    private boolean publicNetworkEnable;
    @SerializedName("proxy_enable")
    private boolean proxyEnable;
    /**
     * Lists are stored by reference, as Gson or the setter supplies them, and stay null when the
     * JSON lacks the key.
     */
    @SerializedName("private_network")
    private List<DiagnoseNetworkItem> privateNetworkList;
    @SerializedName("private_network_name")
    private String privateNetworkName;
    @SerializedName("public_network")
    private List<DiagnoseNetworkItem> publicNetworkList;
    @SerializedName("public_network_name")
    private String publicNetworkName;
    @SerializedName("vpn_enable")
    private boolean vpnEnable;

    /**
     * Read only through its getter; isAllDisabled does not look at this flag.
     */
    @SerializedName("private_network_enable_with_vpn")
    private boolean privateNetworkEnableWithVpn;

    public final boolean getConnectionEnable() {
        return connectionEnable;
    }

    public final boolean getPrivateNetworkEnable() {
        return privateNetworkEnable;
    }

    public final boolean getPrivateNetworkEnableWithVpn() {
        return privateNetworkEnableWithVpn;
    }

    public final List<DiagnoseNetworkItem> getPrivateNetworkList() {
        return privateNetworkList;
    }

    public final String getPrivateNetworkName() {
        return privateNetworkName;
    }

    public final boolean getProxyEnable() {
        return proxyEnable;
    }

    public final boolean getPublicNetworkEnable() {
        return publicNetworkEnable;
    }

    public final List<DiagnoseNetworkItem> getPublicNetworkList() {
        return publicNetworkList;
    }

    public final String getPublicNetworkName() {
        return publicNetworkName;
    }

    public final boolean getVpnEnable() {
        return vpnEnable;
    }

    /**
     * Returns true only when all of these hold: the public switch is off; the private switch is
     * off or the private list is null or empty; and the connection, proxy and vpn switches are all
     * off. Example: public off, private on with an empty list and the rest off gives true. The
     * same with one private item gives false, and public on gives false regardless of the rest.
     * The public list and the with-vpn flag never enter the result.
     */
    public final boolean isAllDisabled() {
        boolean allDisabled;
        Collection privateList;
        boolean result;
        allDisabled = false;
        if (!publicNetworkEnable) {
            if (privateNetworkEnable) {
                privateList = privateNetworkList;
                if (privateList != null) {
                    if (!privateList.isEmpty()) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
            // A non-empty enabled private list has already decided false; otherwise only the three
            // remaining switches decide.
            if (!result) {
                result = false;
            } else {
                if (!connectionEnable && !proxyEnable && !vpnEnable) {
                    allDisabled = true;
                }
                result = allDisabled;
            }
        } else {
            result = false;
        }
        return result;
    }

    public final void setConnectionEnable(boolean connectionEnable) {
        this.connectionEnable = connectionEnable;
    }

    public final void setPrivateNetworkEnable(boolean privateNetworkEnable) {
        this.privateNetworkEnable = privateNetworkEnable;
    }

    public final void setPrivateNetworkEnableWithVpn(boolean privateNetworkEnableWithVpn) {
        this.privateNetworkEnableWithVpn = privateNetworkEnableWithVpn;
    }

    public final void setPrivateNetworkList(List<DiagnoseNetworkItem> list) {
        privateNetworkList = list;
    }

    public final void setPrivateNetworkName(String name) {
        privateNetworkName = name;
    }

    public final void setProxyEnable(boolean proxyEnable) {
        this.proxyEnable = proxyEnable;
    }

    public final void setPublicNetworkEnable(boolean publicNetworkEnable) {
        this.publicNetworkEnable = publicNetworkEnable;
    }

    public final void setPublicNetworkList(List<DiagnoseNetworkItem> list) {
        publicNetworkList = list;
    }

    public final void setPublicNetworkName(String name) {
        publicNetworkName = name;
    }

    public final void setVpnEnable(boolean vpnEnable) {
        this.vpnEnable = vpnEnable;
    }
}
