/*
 * Declares a volatile long field named sequenceNumber and creates an atomic field updater for it
 * when the class loads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceNumberHolder {
    static {
        AtomicLongFieldUpdater.newUpdater(SequenceNumberHolder.class, "sequenceNumber");
    }

    private volatile long sequenceNumber;
}
