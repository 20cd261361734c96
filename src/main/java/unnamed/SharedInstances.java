/*
 * Holds one shared DerConstructedSequence and one shared EncodableSequence, each built with
 * argument 0.
 */
package unnamed;

public abstract class SharedInstances {
    public static final DerConstructedSequence INSTANCE_A = new DerConstructedSequence(0);
    public static final EncodableSequence INSTANCE_B = new EncodableSequence(0);
}
