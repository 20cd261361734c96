/*
 * Turns one event string from the engine into a JSON object and queues it for upload.
 */
package com.bytedance.topgo.base.vpn.ztna

import org.json.JSONException
import org.json.JSONObject
import unnamed.Logger2
import unnamed.queueMessageCoroutine

/**
 * Hands an event the ZTNA engine reports (a JSON event like Logger2's own) to the APM event queue
 * that Logger2's reports go through.
 */
object ApmEventUtils {
    fun uploadApmEventLog(msg: String) {
        try {
            queueMessageCoroutine(JSONObject(msg))
        } catch (e: JSONException) {
            // A string that does not parse as JSON is logged with the error and dropped; nothing
            // is queued for it.
            Logger2.logError("ApmEventUtils", "tgw event is not JSON: $msg", e)
        }
    }
}
