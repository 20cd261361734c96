/*
 * Queues non-null event content for upload, dropping null content and any put that is interrupted.
 */
package unnamed

internal fun enqueueEventContent(content: String?) {
    content ?: return
    try {
        EventCacheUploader.queue.put(content)
    } catch (e: InterruptedException) {
        // ignore
    }
}
