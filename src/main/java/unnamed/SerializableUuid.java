/*
 * Carries a Kotlin Uuid through Java serialization as two longs, most significant first, then
 * least significant. writeExternal and readExternal handle the two halves in that order.
 * readResolve then replaces the deserialized holder with a Uuid, returning Uuid.NIL when both
 * halves are zero.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import kotlin.uuid.Uuid;

public final class SerializableUuid implements Externalizable {
    private static final long serialVersionUID = 0;
    public static final SerializableUuidCompanion Companion = new SerializableUuidCompanion();
    private long mostSignificantBits;
    private long leastSignificantBits;

    /**
     * Java serialization calls this after readExternal, so the stream yields a Uuid rather than
     * this holder object.
     */
    private final Object readResolve() {
        UuidCompanion uuidCompanion = Uuid.Companion;
        long j = this.mostSignificantBits;
        long j2 = this.leastSignificantBits;
        uuidCompanion.getClass();
        return (j == 0 && j2 == 0) ? Uuid.NIL : new Uuid(j, j2);
    }

    public final long getLeastSignificantBits() {
        return this.leastSignificantBits;
    }

    public final long getMostSignificantBits() {
        return this.mostSignificantBits;
    }

    @Override // java.io.Externalizable
    public void readExternal(ObjectInput objectInput) throws IOException {
        di0.g(objectInput, "input");
        // Reads must stay in the same order as the writes in writeExternal, or the two halves
        // swap.
        this.mostSignificantBits = objectInput.readLong();
        this.leastSignificantBits = objectInput.readLong();
    }

    public final void setLeastSignificantBits(long j) {
        this.leastSignificantBits = j;
    }

    public final void setMostSignificantBits(long j) {
        this.mostSignificantBits = j;
    }

    @Override // java.io.Externalizable
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        di0.g(objectOutput, "output");
        objectOutput.writeLong(this.mostSignificantBits);
        objectOutput.writeLong(this.leastSignificantBits);
    }

    /**
     * Externalizable needs a public no-argument constructor; it creates the instance with zeros
     * before readExternal fills it.
     */
    public SerializableUuid() {
        this(0L, 0L);
    }

    public SerializableUuid(long j, long j2) {
        this.mostSignificantBits = j;
        this.leastSignificantBits = j2;
    }
}
