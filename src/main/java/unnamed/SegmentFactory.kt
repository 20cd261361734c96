/*
 * Builds the SemaphoreSegment for an id, linked to prev, with 0 as its third argument.
 */
package unnamed

internal fun createSegment(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)
