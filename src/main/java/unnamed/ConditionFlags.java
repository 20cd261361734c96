/*
 * Holds three flags; isValid needs conditionA and at least one of conditionB or conditionC.
 */
package unnamed;

public final class ConditionFlags {
    public boolean conditionA;
    public boolean conditionB;
    public boolean conditionC;

    public final boolean isValid() {
        return (this.conditionC || this.conditionB) && this.conditionA;
    }
}
