/*
 * Performs the DNS self-check for the URL held in a UserSelfDiagnoseBean and records the outcome
 * for the report. diagnose extracts the host from the URL, resolves it through
 * Wireguard.dnsNslookup up to three times, and times the attempts. It stores the domain, URL,
 * resolved addresses, duration and success flag in a DiagnoseResultSelfDns. collectionInfo later
 * attaches those values as a dns object inside an advance entry that must already exist in the
 * report array; it never creates that entry itself.
 */
package com.bytedance.topgo.base.diagnose;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.byteplus.sealsuite.R;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DiagnoseCheck;
import unnamed.DiagnoseSession;
import unnamed.Logger2;
import unnamed.NetworkUtils2;

import wireguard.Wireguard;

public class SelfCheckDnsItem implements DiagnoseCheck {
    public static final String logTag = "SelfCheckDnsItem";
    /**
     * Supplies the URL to check; it is set by the constructor and read on each diagnose call.
     */
    public UserSelfDiagnoseBean diagnoseBean;

    public SelfCheckDnsItem(UserSelfDiagnoseBean userSelfDiagnoseBean) {
        this.diagnoseBean = userSelfDiagnoseBean;
    }

    @Override
    public DiagnoseCheckType getCheckType() {
        return DiagnoseCheckType.DNS_SELFCHECK;
    }

    /**
     * Success depends only on the lookup returning a non-empty answer; the answer is not compared
     * against any expected address.
     */
    @Override
    public DiagnoseItemResult diagnose(Context context, DiagnoseSession netInfo, VpnInfoBean vpnInfoBean, VpnManager vpnManager) {
        DiagnoseItemResult result = new DiagnoseItemResult();
        result.setType(DiagnoseCheckType.DNS_SELFCHECK);
        DiagnoseResultSelfDns dnsResult = new DiagnoseResultSelfDns();
        result.setInfo(dnsResult);
        dnsResult.setUrl(this.diagnoseBean.getUrl());
        String host;
        try {
            host = new URL(this.diagnoseBean.getUrl()).getHost();
        } catch (Exception e) {
            Logger2.error(logTag, "failed to parse url", e);
            // When the URL cannot be parsed, the marker host skips every lookup. The check then
            // fails with an elapsed time near zero and gets the plain failure message.
            host = "unknow";
        }
        dnsResult.setDomain(host);
        long currentTimeMillis = System.currentTimeMillis();
        if (!"unknow".equals(host)) {
            // Up to three lookup attempts
            for (int i = 0; i < 3; i++) {
                String dnsNslookup = Wireguard.dnsNslookup(host);
                if (!TextUtils.isEmpty(dnsNslookup)) {
                    dnsResult.setIp(dnsNslookup);
                    break;
                }
            }
        }
        // The elapsed time covers all attempts, so three slow lookups can together exceed the
        // timeout threshold.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        dnsResult.setTime(elapsed);
        dnsResult.setSuccess(!TextUtils.isEmpty(dnsResult.getIp()));
        if (!dnsResult.isSuccess()) {
            result.setResult(DiagnoseResultType.ITEM_FAIL);
            result.failCount = 1;
            // Over 2000 ms of total lookup time is reported as a timeout; anything shorter is
            // reported as a plain failure.
            result.setMsg(context.getString(elapsed > 2000L ? R.string.diagnose_selfcheck_dns_timeout : R.string.diagnose_selfcheck_dns_fail));
            HashMap<String, String> hashMap = new HashMap<>();
            NetworkUtils2.putProxyParams(hashMap);
            String proxyIp = hashMap.get("proxy_ip");
            String proxyPort = hashMap.get("proxy_port");
            // A proxy counts as set when proxy_ip is non-empty and proxy_port is not "-1". For
            // example, a non-empty host with port 8080 selects the proxy-related suggestion, while
            // port "-1" selects the general DNS suggestion.
            boolean proxySet = !TextUtils.isEmpty(proxyIp) && !"-1".equals(proxyPort);
            if (proxySet) {
                result.setSuggest(context.getString(R.string.diagnose_api_dns_suggest1));
            } else {
                result.setSuggest(context.getString(R.string.diagnose_selfcheck_dns_suggest));
            }
        } else {
            result.setResult(DiagnoseResultType.ITEM_SUCCESS);
            result.setMsg(context.getString(R.string.diagnose_dns_ok));
        }
        return result;
    }

    /**
     * Serializable holder of one DNS self-check: the checked URL and host, the resolved address
     * string, the total lookup time and the success flag.
     */
    public static final class DiagnoseResultSelfDns implements Serializable, IItemResult {
        private String domain;
        private String ip;
        private boolean success;
        private long time;
        private String url;

        /**
         * Fills only the first entry whose type is advance. If no such entry exists, the thrown
         * exception is logged and null is returned. When the entry is found, its success flag is
         * set and a new dns object replaces any earlier one in its info object; if the entry has
         * no info object, the dns data is built but not attached.
         */
        @Override
        public JSONObject collectionInfo(Context context, DiagnoseItemResult diagnoseItemResult, JSONArray jSONArray) {
            JSONObject advanceItem = null;
            try {
                boolean found = false;
                JSONObject infoObject = null;
                int i = 0;
                while (true) {
                    if (i >= jSONArray.length()) {
                        break;
                    }
                    JSONObject item = jSONArray.optJSONObject(i);
                    if ("advance".equals(item.optString("type"))) {
                        advanceItem = item;
                        infoObject = item.optJSONObject("info");
                        found = true;
                        break;
                    }
                    i++;
                }
                if (found) {
                    advanceItem.put("success", this.success);
                    JSONObject dnsInfo = new JSONObject();
                    if (infoObject != null) {
                        infoObject.put("dns", dnsInfo);
                    }
                    dnsInfo.put("domain", this.domain);
                    dnsInfo.put("success", this.success);
                    // The time is written as text with a unit suffix; for example, 350 becomes
                    // "350ms".
                    dnsInfo.put("time", this.time + "ms");
                    JSONArray jSONArray2 = new JSONArray();
                    // The ip string is split on semicolons, so "a;b" becomes the two-element array
                    // [a, b].
                    String[] split = this.ip.split(";");
                    int length = split.length;
                    int k = 0;
                    while (k < length) {
                        jSONArray2.put(split[k]);
                        k++;
                    }
                    dnsInfo.put("ip", jSONArray2);
                    return advanceItem;
                }
                throw new Exception("not found title: advance item");
            } catch (Exception e) {
                Logger2.error(SelfCheckDnsItem.logTag, "failed to new jsonobject", e);
            }
            return advanceItem;
        }

        public String getDomain() {
            return this.domain;
        }

        public String getIp() {
            return this.ip;
        }

        public long getTime() {
            return this.time;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setDomain(String str) {
            this.domain = str;
        }

        public void setIp(String str) {
            this.ip = str;
        }

        public void setSuccess(boolean z) {
            this.success = z;
        }

        public void setTime(long j) {
            this.time = j;
        }

        public void setUrl(String str) {
            this.url = str;
        }
    }
}
