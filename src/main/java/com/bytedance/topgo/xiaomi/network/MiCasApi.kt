/*
 * Retrofit suspend endpoints for CAS tickets; each returns the server's BaseResponse wrapper
 * around a bean. The three ticket calls take the same device, tgc, nonce and service query values
 * and differ only in path and result bean.
 */
package com.bytedance.topgo.xiaomi.network

import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.xiaomi.bean.MiSTBean
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import com.bytedance.topgo.xiaomi.bean.MiUserInfoBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The CAS tickets of a Xiaomi tenant: built by MiApiServiceFactory for the CAS host, and by
 * ApiServiceFactory for the company server (fetchMiUserInfo). Paths are not in the source: they
 * follow the method names.
 */
interface MiCasApi {

    /** A service ticket for the service URL from the device's ticket-granting cookie. */
    @GET("/cas/st/generate")
    suspend fun generateSt(
        @Query("device") device: String,
        @Query("tgc") tgc: String,
        @Query("nonce") nonce: String,
        @Query("service") service: String
    ): BaseResponse<MiSTBean>

    /**
     * Takes the same four query values as generateSt, but the result is a MiTgcBean instead of a
     * service ticket.
     */
    @GET("/cas/sub_tgc/generate")
    suspend fun generateSubTgc(
        @Query("device") device: String,
        @Query("tgc") tgc: String,
        @Query("nonce") nonce: String,
        @Query("service") service: String
    ): BaseResponse<MiTgcBean>

    /**
     * Takes the same inputs as generateSubTgc and returns the same bean type.
     */
    @GET("/cas/sub_tgc/refresh")
    suspend fun refreshTgc(
        @Query("device") device: String,
        @Query("tgc") tgc: String,
        @Query("nonce") nonce: String,
        @Query("service") service: String
    ): BaseResponse<MiTgcBean>

    /**
     * The only call here that takes no query values.
     */
    @GET("/cas/current_ip")
    suspend fun getCurrentIp(): BaseResponse<MiUserInfoBean>

    /** On the company server: the Xiaomi user behind a service ticket. */
    @GET("/api/mi/user/info")
    suspend fun fetchMiUserInfo(@Query("st") st: String): BaseResponse<MiUserInfoBean>
}
