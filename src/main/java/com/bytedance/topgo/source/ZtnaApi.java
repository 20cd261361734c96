/*
 * Declares Retrofit endpoints that read the Ztna setting, server cluster list, application list
 * and traffic configuration, and that post a connection update. Every response is wrapped in
 * BaseResponse with its own bean as payload, and every call takes a continuation in place of
 * returning the response directly.
 */
package com.bytedance.topgo.source;

import com.bytedance.topgo.bean.ZtnaApplicationListBean;
import com.bytedance.topgo.bean.ZtnaConnUpdateBean;
import com.bytedance.topgo.bean.ZtnaServerListBean;
import com.bytedance.topgo.bean.ZtnaSettingBean;
import com.bytedance.topgo.bean.ZtnaTrafficConfigBean;
import com.bytedance.topgo.network.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a Continuation last and returns Object, the form Retrofit uses for
 * suspending calls. The result arrives through the continuation.
 */
public interface ZtnaApi {
    @GET("/api/network/v1/ztna/setting")
    Object getZtnaSetting(Continuation<? super BaseResponse<ZtnaSettingBean>> continuation);

    /**
     * dns, ip and ssid go out as query parameters; Retrofit leaves out any parameter whose value
     * is null, so the server receives only the ones given.
     */
    @GET("/api/network/v1/ztna/cluster/list")
    Object getZtnaServerList(@Query("dns") String dns,
                             @Query("ip") String ip,
                             @Query("ssid") String ssid,
                             Continuation<? super BaseResponse<ZtnaServerListBean>> continuation);

    /**
     * Unlike the other endpoints, this path sits under /api/admin rather than /api/network.
     */
    @GET("/api/admin/v1/ztna/applications")
    Object getZtnaApplications(Continuation<? super BaseResponse<ZtnaApplicationListBean>> continuation);

    /**
     * 上报/updateZtnaConn
     */
    @POST("/api/network/v1/ztna/conn/update")
    Object updateZtnaConn(@Body ZtnaConnUpdateBean requestBody, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * Takes the same dns, ip and ssid query parameters as the cluster list request, with the same
     * omission of null values.
     */
    @GET("/api/network/v1/ztna/traffic/config")
    Object getZtnaTrafficConfig(@Query("dns") String dns,
                                @Query("ip") String ip,
                                @Query("ssid") String ssid,
                                Continuation<? super BaseResponse<ZtnaTrafficConfigBean>> continuation);
}
