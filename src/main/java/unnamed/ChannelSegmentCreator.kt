/*
 * Makes a ChannelSegment that follows prevSegment and reuses its e, which must not be null.
 */
package unnamed

object ChannelSegmentCreator {
    fun createSegment(id: Long, prevSegment: ChannelSegment): ChannelSegment {
        return ChannelSegment(id, prevSegment, prevSegment.e!!, 0)
    }
}
