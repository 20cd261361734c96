package unnamed

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The company server's main API (ApiServiceFactory). Each area adds the calls it makes.
 */
interface ApiService {
    /** Asks a server given by its full URL whether it is a company server (code 0 or 101). */
    @GET
    suspend fun corpInfo(@Url url: String): BaseResponse<Any?>

    /** Sends the cached APM events as {"events": [...]} (EventCacheUploader); the path is not in the tree. */
    @POST("/api/apm/events")
    suspend fun reportEvents(@Body body: RequestBody): BaseResponse<Any?>

    /** Answers a pushed MFA request: {"message_id", "mfa_type", "check_result"} (MfaPushConfirmViewModel); the path is not in the tree. */
    @POST("/api/mfa/push/confirm")
    suspend fun mfaPushConfirm(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The MFA requests pushed to this user and still open (MfaPushConfirmViewModel); the path is not in the tree. */
    @GET("/api/mfa/push/info")
    suspend fun mfaPushInfo(): BaseResponse<List<MfaPushInfoBean>>
}
