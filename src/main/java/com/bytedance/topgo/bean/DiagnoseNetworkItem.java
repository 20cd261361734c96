/*
 * Carries the outcome of diagnosing one network target: its name and url, plus timings, DNS
 * answers, telnet and traceroute output, and failure text. It is Serializable so a whole item can
 * be stored or passed on as one object. Every member is a plain getter or setter.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;


public final class DiagnoseNetworkItem implements Serializable {
    /**
     * Delay and jitter are boxed Long, so they stay null until a value is set; dnsDelay, by
     * contrast, is kept as text.
     */
    private Long delay;
    private String dnsDelay;
    private String dnsIps;
    private String error;
    private String failReason;
    private String host;
    private Long jitter;

    @SerializedName("name")
    private String name;
    private boolean success;
    private String telnet;
    private String traceroute;

    @SerializedName("url")
    private String url;

    //域名解析成功
    private boolean dnsDiagnoseOk = true;

    //服务器返回结果正确
    private boolean apiDiagnoseOk = true;

    /**
     * Both the DNS and API flags start true through their initializers, which run under the
     * no-argument constructor, including when Gson builds the item. An item therefore reads as
     * passing on both until a setter records false.
     */
    public final boolean getApiDiagnoseOk() {
        return apiDiagnoseOk;
    }

    public final Long getDelay() {
        return delay;
    }

    public final String getDnsDelay() {
        return dnsDelay;
    }

    public final boolean getDnsDiagnoseOk() {
        return dnsDiagnoseOk;
    }

    public final String getDnsIps() {
        return dnsIps;
    }

    public final String getError() {
        return error;
    }

    public final String getFailReason() {
        return failReason;
    }

    public final String getHost() {
        return host;
    }

    public final Long getJitter() {
        return jitter;
    }

    public final String getName() {
        return name;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final String getTelnet() {
        return telnet;
    }

    public final String getTraceroute() {
        return traceroute;
    }

    public final String getUrl() {
        return url;
    }

    public final void setApiDiagnoseOk(boolean ok) {
        apiDiagnoseOk = ok;
    }

    public final void setDelay(Long value) {
        delay = value;
    }

    public final void setDnsDelay(String value) {
        dnsDelay = value;
    }

    public final void setDnsDiagnoseOk(boolean ok) {
        dnsDiagnoseOk = ok;
    }

    public final void setDnsIps(String value) {
        dnsIps = value;
    }

    public final void setError(String value) {
        error = value;
    }

    public final void setFailReason(String value) {
        failReason = value;
    }

    public final void setHost(String value) {
        host = value;
    }

    public final void setJitter(Long value) {
        jitter = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public final void setSuccess(boolean value) {
        success = value;
    }

    public final void setTelnet(String value) {
        telnet = value;
    }

    public final void setTraceroute(String value) {
        traceroute = value;
    }

    public final void setUrl(String value) {
        url = value;
    }
}
