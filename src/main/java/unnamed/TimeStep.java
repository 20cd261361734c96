/*
 * Holds a time step that must be at least 1; zero or a negative value throws
 * IllegalArgumentException with the value in the message.
 */
package unnamed;

public final class TimeStep {
    public final long step;

    public TimeStep(long step) {
        this.step = step;
        if (step < 1) {
            throw new IllegalArgumentException(TextBuilders.concatLongSuffix(step, "Time step must be positive: "));
        }
    }
}
