/*
 * Plain Serializable holder for a report on a VPN endpoint: the report type, the certificate's
 * server name, IP and public key, the config node's IP and port, and the mode as a string. It does
 * no validation, and every field can be replaced through its setter.
 */
package com.bytedance.topgo.bean;

import java.io.Serializable;

public class VpnReportBean implements Serializable {
    private String apiIp;// 配置节点IP地址
    private int apiPort;// 配置节点端口
    private String ip;// 证书IP地址
    private String publicKey;// 证书公钥
    /**
     * Kept as free text rather than a VpnMode, so no code range is enforced.
     */
    private String mode;// 分流/全局/代理
    private int reportType;
    private String serverName;// 证书 server name

    /**
     * The parameter order differs from the field order: type, serverName, apiIp, apiPort, ip,
     * publicKey, mode. Swapping apiIp and ip would still compile, because both are Strings.
     */
    public VpnReportBean(int reportType, String serverName, String apiIp, int apiPort, String ip, String publicKey, String mode) {
        this.reportType = reportType;
        this.serverName = serverName;
        this.apiIp = apiIp;
        this.apiPort = apiPort;
        this.ip = ip;
        this.publicKey = publicKey;
        this.mode = mode;
    }

    public String getApiIp() {
        return apiIp;
    }

    public int getApiPort() {
        return apiPort;
    }

    public String getIp() {
        return ip;
    }

    public String getMode() {
        return mode;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getReportType() {
        return reportType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setApiIp(String apiIp) {
        this.apiIp = apiIp;
    }

    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "VpnReportBean{" + "reportType=" + reportType + ", serverName='" + serverName + '\'' + ", apiIp='" + apiIp + '\'' + ", apiPort=" + apiPort + ", ip='" + ip + '\'' + ", publicKey='" + publicKey + '\'' + ", mode='" + mode + '\'' + '}';
    }
}
