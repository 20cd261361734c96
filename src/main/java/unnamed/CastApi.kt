package unnamed

import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Cast records (CastSourceManager); the path is not in the tree. */
interface CastApi {
    /** {screen_code:[CODE], cast_type, username, cast_mode, start_time, end_time?} */
    @POST("/api/emgr/byte_cast/event")
    suspend fun reportCastEvent(@Body body: RequestBody): BaseResponse<Any?>
}
