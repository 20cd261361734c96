package unnamed

import com.bytedance.topgo.bean.CastConfigBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Cast receivers and meeting rooms (CastViewModel). The paths are not in the tree; they sit under the
 * one cast path the code names, /api/emgr/byte_cast/.
 */
interface CastService {
    /** The company's room tree (buildings, floors, rooms). */
    @GET("/api/emgr/byte_cast/rooms")
    suspend fun roomList(): BaseResponse<ConferenceRoomBean>

    /** Binds a receiver to a room: {room_id, device_sn, device_mac, device_name}. */
    @POST("/api/emgr/byte_cast/bind")
    suspend fun bindRoom(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The cast SDK's access id and key. */
    @GET("/api/emgr/byte_cast/access")
    suspend fun castConfig(): BaseResponse<CastConfigBean>
}
