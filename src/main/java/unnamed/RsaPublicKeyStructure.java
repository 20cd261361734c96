/*
 * Holds an RSA modulus and public exponent, and converts them to and from a two-element ASN.1
 * sequence with the modulus first.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class RsaPublicKeyStructure extends SerializableValue {
    public BigInteger modulus;
    public BigInteger publicExponent;

    public static RsaPublicKeyStructure fromAsn1(Asn1Object instance) {
        // A null input yields null instead of throwing.
        if (instance == null) {
            return null;
        }
        Asn1Constructed seq = Asn1Constructed.getInstance(instance);
        RsaPublicKeyStructure structure = new RsaPublicKeyStructure();
        // Any other element count throws; for example, three elements give "Bad sequence size: 3".
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        Enumeration elements = seq.elements();
        // Elements are read by position, so their order decides which field each fills.
        structure.modulus = wp.n(elements.nextElement()).o();
        structure.publicExponent = wp.n(elements.nextElement()).o();
        return structure;
    }

    @Override
    public final Asn1Object toAsn1Primitive() {
        CacheManager vector = new CacheManager(3);
        vector.add(new AsnInteger(this.modulus));
        vector.add(new AsnInteger(this.publicExponent));
        return new DerConstructedSequence(0, vector);
    }
}
