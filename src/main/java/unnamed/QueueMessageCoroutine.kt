/*
 * Serializes a JSON message and puts it on EventCacheUploader's queue, dropping it if the put is
 * interrupted.
 */
package unnamed

import org.json.JSONObject

internal fun queueMessageCoroutine(messageObj: JSONObject) {
    val payload = messageObj.toString() ?: return
    try {
        EventCacheUploader.queue.put(payload)
    } catch (e: InterruptedException) {
        // message is dropped when interrupted
    }
}
