/*
 * Carries the outcome of a ZTNA start as a Parcelable and Serializable value: rc and isSuccess
 * give the result, stage names where it stopped, the server fields copy a fetch reply and the Ms
 * fields hold timings. The companion's factories build the results, and the Parcel constructor
 * reads fields in writeToParcel's order.
 */
package com.bytedance.topgo.bean

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.topgo.base.vpn.ztna.ZtnaFetchResult
import java.io.Serializable

/**
 * ZTNA 启动结果。
 */
class ZtnaStartResult() : Parcelable, Serializable {
    var rc: Int = 0
    var isSuccess: Boolean = false
    var stage: String = ""
    var serverCode: Int = 0
    var serverMessage: String = ""
    var serverAction: String = ""
    var traceId: String = ""
    var nodeId: Int = 0
    var nodeIp: String = ""
    var totalDurationMs: Long = 0L
    var phaseServerListMs: Long = 0L
    var phaseTrafficConfigMs: Long = 0L
    var phaseJwtMs: Long = 0L
    var phaseTunCreateMs: Long = 0L
    var phaseTgwRunMs: Long = 0L

    /**
     * Field order here is the wire format; adding or reordering a field needs the same change in
     * the Parcel constructor, or later reads shift and return wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rc)
        parcel.writeByte(if (isSuccess) 1 else 0)
        parcel.writeString(stage)
        parcel.writeInt(serverCode)
        parcel.writeString(serverMessage)
        parcel.writeString(serverAction)
        parcel.writeString(traceId)
        parcel.writeInt(nodeId)
        parcel.writeString(nodeIp)
        parcel.writeLong(totalDurationMs)
        parcel.writeLong(phaseServerListMs)
        parcel.writeLong(phaseTrafficConfigMs)
        parcel.writeLong(phaseJwtMs)
        parcel.writeLong(phaseTunCreateMs)
        parcel.writeLong(phaseTgwRunMs)
    }

    override fun describeContents(): Int = 0

    /**
     * Reads in writeToParcel's order; a null from readString becomes an empty string so the String
     * fields stay non-null.
     */
    constructor(parcel: Parcel) : this() {
        rc = parcel.readInt()
        isSuccess = parcel.readByte() != 0.toByte()
        stage = parcel.readString() ?: ""
        serverCode = parcel.readInt()
        serverMessage = parcel.readString() ?: ""
        serverAction = parcel.readString() ?: ""
        traceId = parcel.readString() ?: ""
        nodeId = parcel.readInt()
        nodeIp = parcel.readString() ?: ""
        totalDurationMs = parcel.readLong()
        phaseServerListMs = parcel.readLong()
        phaseTrafficConfigMs = parcel.readLong()
        phaseJwtMs = parcel.readLong()
        phaseTunCreateMs = parcel.readLong()
        phaseTgwRunMs = parcel.readLong()
    }

    /**
     * Named CREATOR, so the companion is the static field Android's Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<ZtnaStartResult> {
        override fun createFromParcel(parcel: Parcel): ZtnaStartResult = ZtnaStartResult(parcel)
        override fun newArray(size: Int): Array<ZtnaStartResult?> = arrayOfNulls(size)

        /** 带服务端返回码的失败结果。 */
        fun <T> failure(rc: Int, stage: String, fetchResult: ZtnaFetchResult<T>): ZtnaStartResult {
            val result = ZtnaStartResult()
            result.rc = rc
            result.isSuccess = false
            result.stage = stage
            result.serverCode = fetchResult.code
            result.serverMessage = fetchResult.message
            result.serverAction = fetchResult.action
            return result
        }

        /** 本地失败。 */
        fun localFailure(rc: Int, stage: String, message: String = ""): ZtnaStartResult {
            val result = ZtnaStartResult()
            result.rc = rc
            result.isSuccess = false
            result.stage = stage
            result.serverMessage = message
            return result
        }

        /**
         * rc 0 with isSuccess true; every other field keeps its default.
         */
        fun success(): ZtnaStartResult {
            val result = ZtnaStartResult()
            result.rc = 0
            result.isSuccess = true
            return result
        }
    }
}
