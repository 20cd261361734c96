/*
 * Holds an RSA modulus, public exponent and private exponent as ASN.1 integers, and encodes them
 * as a DER sequence whose first element is the integer 1024.
 */
package unnamed;

import java.math.BigInteger;

public final class RsaPrivateKeyStructure extends SerializableValue {
    public final AsnInteger modulus;
    public final AsnInteger publicExponent;
    public final AsnInteger privateExponent;

    public RsaPrivateKeyStructure(BigInteger _modulus, BigInteger _publicExponent, BigInteger _privateExponent) {
        AsnInteger asnInteger = new AsnInteger();
        // toByteArray gives minimal two's-complement big-endian bytes; for example, 255 becomes 00
        // FF.
        asnInteger.bytes = _modulus.toByteArray();
        this.modulus = asnInteger;
        AsnInteger asnInteger2 = new AsnInteger();
        asnInteger2.bytes = _publicExponent.toByteArray();
        this.publicExponent = asnInteger2;
        AsnInteger asnInteger3 = new AsnInteger();
        asnInteger3.bytes = _privateExponent.toByteArray();
        this.privateExponent = asnInteger3;
    }

    @Override
    public final Asn1Object toAsn1Primitive() {
        CacheManager localList = new CacheManager(3);
        localList.add(new AsnInteger(1024));
        localList.add(modulus);
        localList.add(publicExponent);
        localList.add(privateExponent);
        // The element order is fixed, so a reader must expect the 1024 integer first.
        return new DerConstructedSequence(0, localList);
    }
}
