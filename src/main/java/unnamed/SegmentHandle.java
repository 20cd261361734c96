/*
 * Adds no members of its own to ChannelLink.
 */
package unnamed;

public interface SegmentHandle extends ChannelLink {}
