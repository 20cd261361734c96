/*
 * Serializes the JSON message and puts the text on EventCacheUploader's shared queue; if the put
 * is interrupted, the message is dropped and the interrupt is swallowed.
 */
package unnamed

import org.json.JSONObject

class MessageEnqueueJob(private val messageObj: JSONObject) {
    fun run() {
        val s = messageObj.toString()
        if (s != null) {
            try {
                EventCacheUploader.queue.put(s)
            } catch (ignored: InterruptedException) {
            }
        }
    }
}
