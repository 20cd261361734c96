package com.bytedance.topgo.base.vpn;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.ZtnaStartResult;

import org.json.JSONObject;

import unnamed.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NetworkUtils;
import unnamed.Logger2;

/**
 * ZTNA 连接状态上报
 */
public final class ZtnaMetricManager {

    private static final String TAG = "ZtnaMetricManager";

    /** 上报的错误阶段名称 */
    private static final String PHASE_SERVER_LIST = "server_list";
    private static final String PHASE_TRAFFIC_CONFIG = "traffic_config";
    private static final String PHASE_JWT = "jwt";
    private static final String PHASE_TUN_CREATE = "tun_create";
    private static final String PHASE_TGW_RUN = "tgw_run";

    public static final  ZtnaMetricManager INSTANCE = new ZtnaMetricManager();

    private ZtnaMetricManager() {
        super();
    }

    /**
     * Any failure to read the device id is reported as an empty string, so the metric event is
     * still sent.
     */
    private final String getDeviceId() {
        try {
            String device_id = DeviceUtils.getDeviceId(TopGoApplication.instance.getApplicationContext());
             return (device_id != null) ? device_id : "";
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * 将 stage 归一化为 ZtnaErrorCode
     */
    private final ZtnaErrorCode normalizeByStage(String stage) {
        // Stage names that no rc case covers fall back here; an unknown stage still counts as a
        // start failure.
        switch (stage) {
            case PHASE_TGW_RUN:
                return ZtnaErrorCode.ZTNA_START_FAILED;
            case PHASE_SERVER_LIST:
                return ZtnaErrorCode.ZTNA_NO_SERVER_LIST;
            case PHASE_TRAFFIC_CONFIG:
                return ZtnaErrorCode.ZTNA_UPDATE_ROUTE_POLICY_FAILED;
            case "tun_establish":
                return ZtnaErrorCode.ZTNA_NOT_FOUND_ACTIVE_ADAPTER;
            case "network":
                return ZtnaErrorCode.ZTNA_ENVIRONMENT_NOT_INIT;
            default:
                return ZtnaErrorCode.ZTNA_START_FAILED;
        }
    }

    /**
     * 将 ZtnaStartResult 归一化为 ZtnaErrorCode
     * 优先按 rc 精确映射，rc 不在已知范围时降级为按 stage 分类
     */
    private ZtnaErrorCode normalizeErrorCode(ZtnaStartResult result) {
        // An exact rc match takes priority; any other rc, including zero, is classified by stage
        // instead.
        switch (result.getRc()) {
            case 21621001:
                return ZtnaErrorCode.ZTNA_NO_SERVER_LIST;
            case 21621002:
                return ZtnaErrorCode.ZTNA_UPDATE_ROUTE_POLICY_FAILED;
            case 21621003:
                return ZtnaErrorCode.ZTNA_NOT_FOUND_ACTIVE_ADAPTER;
            case 21621004:
                return ZtnaErrorCode.ZTNA_START_FAILED;
            case 21021009:
                return ZtnaErrorCode.ZTNA_ENVIRONMENT_NOT_INIT;
            default:
                return normalizeByStage(result.getStage());
        }
    }

    /**
     * 将 stage 归一化为上报的错误阶段
     */
    private String normalizeErrorPhase(String stage) {
        // Only "network" and "tun_establish" are renamed; any other stage, including unknown ones,
        // is reported under its own name.
        switch(stage) {
          case PHASE_JWT:
            return PHASE_JWT;
          case "network":
            return PHASE_SERVER_LIST;
          case "tun_establish":
            return PHASE_TUN_CREATE;
          default:
            return stage;
        }
    }

    /**
     * 上报 ZTNA 连接状态
     *
     * 事件名：ztna_connection_status
     *
     * @param result ZTNA 启动结果
     */
    public final void reportConnectionStatus(ZtnaStartResult result) {
        // Every failure inside the try, including checked JSONException from put, is rethrown
        // unchanged by the catch below.
        try {
            Intrinsics.checkNotNullParameter(result, "result");
            // Status is 0 on success and 1 on failure; it is sent as a string dimension.
            final int status = result.isSuccess() ? 0 : 1;

            // 获取数据
            final ZtnaErrorCode errorCode = (result.isSuccess() ? ZtnaErrorCode.NONE : normalizeErrorCode(result));
            // On success the phase is empty, so a successful event never carries a stage name.
            final String errorPhase = result.isSuccess() ? "" : normalizeErrorPhase(result.getStage());

            JSONObject dimensionObj = new JSONObject();
            dimensionObj.put("status", String.valueOf(status));
            dimensionObj.put("error_code", errorCode.getCode());
            dimensionObj.put("error_phase", errorPhase);
            // The node id is stringified, so a null id is reported as the text "null".
            dimensionObj.put("node_id", String.valueOf(result.getNodeId()));
            dimensionObj.put("node_ip", result.getNodeIp());

            // 网络 / 设备上下文
            dimensionObj.put("network_type", NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType()));
            dimensionObj.put("trace_id", result.getTraceId());
            dimensionObj.put("device_id", getDeviceId());

            JSONObject metricObj = new JSONObject();
            metricObj.put("total_duration", result.getTotalDurationMs());
            metricObj.put("phase_server_list_ms", result.getPhaseServerListMs());
            metricObj.put("phase_traffic_config_ms", result.getPhaseTrafficConfigMs());
            metricObj.put("phase_jwt_ms", result.getPhaseJwtMs());
            metricObj.put("phase_tun_create_ms", result.getPhaseTunCreateMs());
            metricObj.put("phase_tgw_run_ms", result.getPhaseTgwRunMs());

            Logger2.log(
                TAG,
                    " " + "(ztna) reportConnectionStatus traceId=" + result.getTraceId()
                            + ", status=" + status
                            + ", errorCode=" + errorCode.getCode()
                            + ", errorPhase=" + errorPhase
            );

            Logger2.reportEvent("ztna_connection_status", dimensionObj, metricObj);
        } catch (Throwable thrown) {
            // JSONObject.put 声明了受检异常，此处原样抛出
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The generic cast is unchecked, so checked exceptions leave without being declared; the
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
