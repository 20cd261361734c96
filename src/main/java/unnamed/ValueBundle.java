/*
 * Builds an ASN.1 value from primary followed by secondary, in that order, wrapped in a
 * DerConstructedSequence.
 */
package unnamed;

public final class ValueBundle extends SerializableValue implements RecordBuilder {

    public AlgorithmId primary;

    public Asn1Object secondary;

    @Override // unnamed.RecordBuilder
    public final Asn1Object build() {
        CacheManager out = new CacheManager(3);
        out.add(this.primary);
        out.add(this.secondary);
        return new DerConstructedSequence(0, out);
    }
}
