/*
 * Positions a cursor over a segmented buffer: seek finds the segment that holds a byte offset and
 * exposes its array, so callers can read or write data from pos up to limit directly. The search
 * walks the circular, doubly linked segment list from whichever known point is closest: the head,
 * the tail reached through head.prev, or the current segment. close detaches the cursor, after
 * which buffer must be set again before seek is used.
 */
package unnamed;

import java.io.Closeable;

public final class BufferCursor implements Closeable {
    public Buffer2 buffer;
    public byte[] data;
    public long offset;
    public int pos;
    public boolean readWrite;
    public Segment segment;
    public int limit;

    public final int seek(long newOffset) {
        // Valid offsets run from -1 to size. Both -1 and size leave the cursor on no segment, with
        // pos and limit at -1, and return -1.
        if (newOffset < -1 || newOffset > this.buffer.size) {
            throw new ArrayIndexOutOfBoundsException("offset=" + newOffset + " > size=" + this.buffer.size);
        } else if (newOffset == -1 || newOffset == this.buffer.size) {
            this.segment = null;
            this.offset = newOffset;
            this.data = null;
            this.pos = -1;
            this.limit = -1;
            return -1;
        } else {
            Buffer2 buffer2 = this.buffer;
            long max = buffer2.size;
            long min = 0;
            Segment tail = buffer2.head;
            Segment head = this.segment;
            if (head != null) {
                // Offset of the current segment's first byte. For example, offset 120 with pos 30,
                // in a segment whose data starts at pos 10, gives 100. Targets below that point
                // bound the search from above; other targets bound it from below.
                long segmentOffset = this.offset - ((long) (this.pos - head.pos));
                if (segmentOffset > newOffset) {
                    tail = head;
                    head = buffer2.head;
                    max = segmentOffset;
                } else {
                    min = segmentOffset;
                }
            } else {
                head = tail;
            }
            Segment next;
            // Walk from whichever known position is closer to the target.
            if (max - newOffset > newOffset - min) {
                next = head;
                while (true) {
                    long nextOffset = ((long) (next.limit - next.pos)) + min;
                    if (newOffset < nextOffset) {
                        break;
                    }
                    next = next.next;
                    min = nextOffset;
                }
            } else {
                next = tail;
                // The backward walk starts at the head's prev, which is the last segment, and
                // subtracts segment lengths until max is at or below the target.
                while (max > newOffset) {
                    next = next.prev;
                    max -= (long) (next.limit - next.pos);
                }
                min = max;
            }
            // A shared segment is replaced by a private copy before it can be written.
            if (this.readWrite && next.shared) {
                // The copy is built as unshared and owned, pushed after the original, and the
                // original is then popped out, so list order is kept; the head pointer moves to
                // the copy if needed.
                Segment unshared = new Segment((byte[]) next.data.clone(), next.pos, next.limit, false, true);
                if (this.buffer.head == next) {
                    this.buffer.head = unshared;
                }
                next.push(unshared);
                unshared.prev.pop();
                next = unshared;
            }
            this.segment = next;
            this.offset = newOffset;
            this.data = next.data;
            // pos is the segment start plus the distance into it, and the return value is the
            // number of bytes left in this segment from pos.
            this.pos = next.pos + ((int) (newOffset - min));
            this.limit = next.limit;
            return this.limit - this.pos;
        }
    }

    @Override
    public final void close() {
        // Closing twice throws, because the buffer reference is cleared here.
        if (this.buffer == null) {
            throw new IllegalStateException("not attached to a buffer");
        }
        this.buffer = null;
        this.segment = null;
        this.offset = -1;
        this.data = null;
        this.pos = -1;
        this.limit = -1;
    }
}
