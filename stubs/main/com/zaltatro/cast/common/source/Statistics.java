// Stands in for the cast SDK's sender statistics (com.zaltatro.cast.common.source.Statistics): frame and byte counters of a mirror session.
package com.zaltatro.cast.common.source;

public class Statistics {
    public long frames;
    public long bytes;

    @Override
    public String toString() {
        return "Statistics{frames=" + frames + ", bytes=" + bytes + "}";
    }
}
