/*
 * Four Marker constants, each built with its own name and 3, plus two int settings that
 * CornerTreatment.A computes from 100 or 16, 12 and a kotlinx.coroutines.semaphore property name.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = CornerTreatment.A(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final Marker PERMIT = new Marker("PERMIT", 3);
    public static final Marker TAKEN = new Marker("TAKEN", 3);
    public static final Marker BROKEN = new Marker("BROKEN", 3);
    public static final Marker CANCELLED = new Marker("CANCELLED", 3);
    public static final int SEGMENT_SIZE = CornerTreatment.A(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
