/*
 * Builds a DER sequence of four elements in order: version 1, the key's bytes as an octet string,
 * the algorithm identifier under tag 0 and, when given, the bit string under tag 1.
 */
package unnamed;

import java.math.BigInteger;

public final class PrivateKeyInfo extends SerializableValue {
    public final DerConstructedSequence sequence;

    public PrivateKeyInfo(BigInteger bigInteger, Asn1BitString asn1BitString, AlgorithmIdentifier algorithmIdentifier) {
        byte[] byteArray = bigInteger.toByteArray();
        // Strip the leading sign byte so the key is stored unsigned.
        if (byteArray[0] == 0) {
            // E.g. 200 gives {0x00, 0xC8} and is stored as {0xC8}; zero gives {0x00} and becomes
            // an empty array. Only one leading zero byte is removed.
            byte[] bArr = new byte[byteArray.length - 1];
            System.arraycopy(byteArray, 1, bArr, 0, bArr.length);
            byteArray = bArr;
        }
        CacheManager cacheManager = new CacheManager(3);
        cacheManager.add(new AsnInteger(1L));
        cacheManager.add(new OctetStringElement(byteArray));
        cacheManager.add(new TaggedElement(true, 0, algorithmIdentifier));
        // A null bit string leaves out the tag 1 element entirely.
        if (asn1BitString != null) {
            cacheManager.add(new TaggedElement(true, 1, asn1BitString));
        }
        this.sequence = new DerConstructedSequence(0, cacheManager);
    }

    @Override // unnamed.SerializableValue
    public final Asn1Object toAsn1Object() {
        return this.sequence;
    }
}
