/*
 * Holds ChannelConstants.b cells for the channel in queue. resumeCell loops on a cell's state: a
 * waiting ResultNotifier or WaiterState is swapped by CAS for marker j (sender) or k (receiver),
 * and the cell is then cleared and released. If j or k is already present, only the element is
 * cleared. States i, d and l leave the cell alone. casCell, stateAt, setCellValue and clearCell
 * are the slot accessors the loop relies on.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Each cell uses two slots of {@code states}: index {@code 2 * i} holds the element and
 * index {@code 2 * i + 1} holds the cell state.
 */
public final class SegmentImpl extends ResultData {
    public final ChannelHolder queue;
    public final AtomicReferenceArray states;

    @Override
    public final int segmentSize() {
        return ChannelConstants.b;
    }

    public SegmentImpl(long id, SegmentImpl prev, ChannelHolder channel, int pointers) {
        super(id, prev, pointers);
        this.queue = channel;
        this.states = new AtomicReferenceArray(2 * ChannelConstants.b);
    }

    @Override
    public final void resumeCell(int index, CoroutineContext2 ex) {
        // Indexes from b upward name sender cells and are shifted down by b, so index b + 3 is
        // sender cell 3.
        boolean isSender = index >= ChannelConstants.b;
        int cellIndex = isSender ? index - ChannelConstants.b : index;
        this.states.get(cellIndex * 2);
        while (true) {
            Object state2 = stateAt(cellIndex);
            if (!(state2 instanceof ResultNotifier) && !(state2 instanceof WaiterState)) {
                if (state2 == ChannelConstants.j || state2 == ChannelConstants.k) {
                    clearCell(cellIndex, null);
                    if (isSender) {
                        ChannelHolder channelHolder = this.queue;
                        Intrinsics.d(channelHolder);
                        return;
                    }
                    return;
                }
                // For g and f the loop rereads the state without acting until it turns into
                // something else.
                if (state2 == ChannelConstants.g || state2 == ChannelConstants.f) {
                    continue;
                }
                if (state2 == ChannelConstants.i || state2 == ChannelConstants.d || state2 == ChannelConstants.l) {
                    break;
                } else {
                    throw new IllegalStateException(("unexpected state: " + state2).toString());
                }
            } else {
                // A failed CAS means the state changed, so the loop starts over with the new
                // value.
                Object obj = isSender ? ChannelConstants.j : ChannelConstants.k;
                if (casCell(cellIndex, state2, obj)) {
                    clearCell(cellIndex, null);
                    // releaseCell gets !isSender, so only receiver cells report their global
                    // number to the queue through G.
                    releaseCell(cellIndex, !isSender);
                    if (isSender) {
                        ChannelHolder channelHolder2 = this.queue;
                        Intrinsics.d(channelHolder2);
                        return;
                    }
                    return;
                }
            }
        }
    }

    public final boolean casCell(int index, Object expect, Object update) {
        AtomicReferenceArray referenceArray = this.states;
        int i2 = (index * 2) + 1;
        // Returns false only after reading a value other than expect in the state slot.
        do {
            if (referenceArray.compareAndSet(i2, expect, update)) {
                return true;
            }
        } while (referenceArray.get(i2) == expect);
        return false;
    }

    public final Object stateAt(int i) {
        return this.states.get((i * 2) + 1);
    }

    public final void releaseCell(int index, boolean z) {
        if (z) {
            ChannelHolder channelHolder = this.queue;
            Intrinsics.d(channelHolder);
            // The global number is c times b plus index: c = 2 with index 5 gives 2b + 5.
            channelHolder.G((this.c * ((long) ChannelConstants.b)) + ((long) index));
        }
        h();
    }

    public final void clearCell(int index, Object obj) {
        this.states.lazySet(index * 2, obj);
    }

    public final void setCellValue(int index, Marker value) {
        this.states.set((index * 2) + 1, value);
    }
}
