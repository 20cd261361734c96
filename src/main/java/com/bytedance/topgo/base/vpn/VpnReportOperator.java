/*
 * Sends VPN connect and disconnect reports as JSON to the `/vpn/report` endpoint and hands the
 * asynchronous reply to callbacks. Both public paths go through the private `report`, which builds
 * the body from the bean plus a numeric type (100 for connect, 101 for disconnect). It sends the
 * request to a base URL derived from the bean's API address and port. The connect handler routes
 * code-1000 responses and errors to `errorCallback` and delivers server identities to
 * `identitiesCallback`. The disconnect handler stores the report type of non-`ActionError`
 * failures in the `vstats.xml` MMKV store. The pending state for the bean is cleared through
 * `ToastUtils.clearPending` on success and on `ActionError` failures.
 */
package com.bytedance.topgo.base.vpn;

import androidx.annotation.Nullable;

import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.bean.VpnReportBean;
import com.bytedance.topgo.bean.VpnReportResultBean;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;
import com.tencent.mmkv.MMKV;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiServiceFactory;
import unnamed.DataSource2;
import unnamed.EnqueueWithKt;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.ResultCallback;
import unnamed.ToastUtils;

public class VpnReportOperator {
    private static final String logTag = VpnReportOperator.class.getSimpleName();

    /**
     * Builds the JSON body, sending the type as a string (100 becomes "100"). It enqueues the call
     * asynchronously; the outcome arrives only through `callback`. If a put throws
     * `JSONException`, the request still goes out with the fields added before it.
     */
    private void report(VpnReportBean bean, int reportType, @Nullable DataSource2<BaseResponse<VpnReportResultBean>> callback) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", String.valueOf(reportType));
            jsonObject.put("ip", bean.getIp());
            jsonObject.put("public_key", bean.getPublicKey());
            jsonObject.put("mode", bean.getMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        // The endpoint is this base URL with `/vpn/report` appended, so the bean's API IP and port
        // decide which server receives the report.
        String baseUrl = VpnLocationBean.getApiUrl(bean.getApiIp(), bean.getApiPort());
        EnqueueWithKt.enqueueBody(ApiServiceFactory.instance.getVpnApi().postReport(baseUrl + "/vpn/report", requestBody), callback);
    }


    public void reportConnectVpn(VpnReportBean bean, @Nullable ResultCallback errorCallback, @Nullable ResultCallback identitiesCallback) {
        Logger2.verbose(logTag, "reportConnectVpn bean= " + bean);
        report(bean, 100, new DataSource2<BaseResponse<VpnReportResultBean>>() {
            @Override
            public void loadSuccess(@Nullable BaseResponse<VpnReportResultBean> baseResponse) {
                Logger2.verbose(logTag, "reportConnectVpn result= " + baseResponse);
                ToastUtils.clearPending(bean);
                if (baseResponse != null) {
                    int status = baseResponse.code;
                    // A code of 1000 goes to `errorCallback` and stops, so identities are not
                    // delivered. When `errorCallback` is null, a 1000 response falls through to
                    // the identities branch below.
                    if (status == 1000 && errorCallback != null) {
                        errorCallback.onResult(new ActionError(baseResponse.code, baseResponse.message, baseResponse.action));
                        return;
                    }
                }

                // Identities are forwarded only when the response carries data and a listener
                // exists; otherwise success only logs and clears the pending state.
                if (baseResponse != null && baseResponse.data != null && identitiesCallback != null) {
                    String identities = baseResponse.data.getIdentities();
                    LogUtils.logConcatPair("reportConnectVpn identities= ", identities, logTag);
                    identitiesCallback.onResult(identities);
                }
            }

            @Override
            public void loadFail(Throwable t) {
                Logger2.error(logTag, "reportConnectVpn error ", t);
                // Only `ActionError` failures clear the pending state and may reach
                // `errorCallback` (errorCode 1000). Any other throwable is only logged.
                if (t instanceof ActionError) {
                    ActionError error = (ActionError) t;
                    boolean isExpired = error.errorCode == 1000;
                    if (isExpired && errorCallback != null) {
                        errorCallback.onResult(error);
                    }
                    ToastUtils.clearPending(bean);
                }
            }
        });
    }

    public void reportDisconnectVpn(VpnReportBean bean) {
        Logger2.verbose(logTag, "reportDisconnectVpn bean= " + bean);
        report(bean, 101, new DataSource2<BaseResponse<VpnReportResultBean>>() {
            @Override
            public void loadSuccess(@Nullable BaseResponse<VpnReportResultBean> baseResponse) {
                Logger2.verbose(logTag, "reportDisconnectVpn result= " + baseResponse);
                ToastUtils.clearPending(bean);
            }

            @Override
            public void loadFail(Throwable t) {
                Logger2.error(logTag, "reportDisconnectVpn error ", t);
                // This is the reverse of the connect handler: a non-`ActionError` failure keeps
                // the pending state and records the type, while an `ActionError` clears it.
                if (!(t instanceof ActionError)) {
                    // store the report type of the failed report under its key
                    String reportKey = ToastUtils.getReportKey(bean, bean.getReportType());
                    Logger2.info("cv1");
                    MMKV.mmkvWithID("vstats.xml").putInt(reportKey, bean.getReportType());
                } else {
                    ToastUtils.clearPending(bean);
                }
            }
        });
    }


    /**
     * Fire-and-forget connect report with no callbacks, so a reply only logs and clears the
     * pending state.
     */
    public void reportConnectVpn(VpnReportBean bean) {
        reportConnectVpn(bean, null, null);
    }
}
