/*
 * Builds the encoded structure of this record from its fields. toPrimitive collects the parts into
 * a CacheManager in a fixed order: the optional version, then privateKey, parameters, publicKey,
 * attributes and extensions. It then wraps them in a DerConstructedSequence.
 */
package unnamed;

import java.math.BigInteger;

public final class EcPrivateKeyInfo extends SerializableValue {
    public BigInteger version;
    public EncodableItem privateKey;
    public AsnInteger parameters;
    public EncodableGroup publicKey;
    public AsnInteger attributes;
    public EncodableGroup extensions;

    @Override
    public final Asn1Object toPrimitive() {
        final CacheManager encoder = new CacheManager(3);

        final BigInteger zero = BigInteger.valueOf(0);
        // the version is only written when it differs from the default 0
        if (version.compareTo(zero) != 0) {
            // version must not be null, since compareTo is called on it. A nonzero version is
            // stored as two's-complement bytes (1 becomes {0x01}) and wrapped in TaggedValue(true,
            // 0, ...).
            final Asn1IntegerValue asn1Integer = new AsnInteger();
            asn1Integer.bytes = version.toByteArray();
            encoder.add(new TaggedValue(true, 0, asn1Integer));
        }
        encoder.add(privateKey);
        encoder.add(parameters);
        encoder.add(publicKey);
        encoder.add(attributes);
        encoder.add(extensions);

        return new DerConstructedSequence(0, encoder);
    }
}
