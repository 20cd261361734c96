/*
 * Builds a DER constructed sequence from the keyPair coefficients a and b and an optional
 * extraData. When algorithm equals PRIME_FIELD or BINARY_FIELD, each coefficient becomes a
 * big-endian byte array of exactly its field size in bytes and is added as an octet string; for
 * any other algorithm, neither coefficient is added. extraData, when non-null, is appended last as
 * a bit string. Both algorithm branches encode the coefficients identically.
 */
package unnamed;

public final class RsaKeyInfo extends SerializableValue implements RecordBuilder {
    public KeyPairValue keyPair;
    public byte[] extraData;
    public AlgorithmId algorithm;

    @Override
    public final Asn1Value toAsn1Primitive() {
        CacheManager vector = new CacheManager(3);
        // algorithm must be non-null, since equals is called on it before any other check.
        if (algorithm.equals(RecordBuilder.PRIME_FIELD)) {
            BigNumber coefficientA = this.keyPair.a;
            // Rounds the field size in bits up to whole bytes: 233 gives (233 + 7) / 8 = 30, and
            // 256 gives 32.
            int lengthA = (coefficientA.getFieldSize() + 7) / 8;
            byte[] bytesA = coefficientA.toBigInteger().toByteArray();
            // Trim or left-pad the value to the field size
            if (lengthA < bytesA.length) {
                // BigInteger.toByteArray is two's complement and can add a leading 0x00 sign byte;
                // for example, a positive 256-bit value with its top bit set yields 33 bytes.
                // Keeping the last lengthA bytes drops that extra byte.
                byte[] trimmed = new byte[lengthA];
                System.arraycopy(bytesA, bytesA.length - lengthA, trimmed, 0, lengthA);
                bytesA = trimmed;
            } else if (lengthA > bytesA.length) {
                // Shorter arrays are right-aligned behind zero bytes so the big-endian value is
                // unchanged; for example, 31 bytes copied into 32 start at offset 1.
                byte[] padded = new byte[lengthA];
                System.arraycopy(bytesA, 0, padded, lengthA - bytesA.length, bytesA.length);
                bytesA = padded;
            }
            vector.add(new OctetStringElement(bytesA));
            BigNumber coefficientB = this.keyPair.b;
            int lengthB = (coefficientB.getFieldSize() + 7) / 8;
            byte[] bytesB = coefficientB.toBigInteger().toByteArray();
            if (lengthB < bytesB.length) {
                byte[] trimmed = new byte[lengthB];
                System.arraycopy(bytesB, bytesB.length - lengthB, trimmed, 0, lengthB);
                bytesB = trimmed;
            } else if (lengthB > bytesB.length) {
                byte[] padded = new byte[lengthB];
                System.arraycopy(bytesB, 0, padded, lengthB - bytesB.length, bytesB.length);
                bytesB = padded;
            }
            vector.add(new OctetStringElement(bytesB));
        } else if (this.algorithm.equals(RecordBuilder.BINARY_FIELD)) {
            BigNumber coefficientA = this.keyPair.a;
            int lengthA = (coefficientA.getFieldSize() + 7) / 8;
            byte[] bytesA = coefficientA.toBigInteger().toByteArray();
            // Trim or left-pad the value to the field size
            if (lengthA < bytesA.length) {
                byte[] trimmed = new byte[lengthA];
                System.arraycopy(bytesA, bytesA.length - lengthA, trimmed, 0, lengthA);
                bytesA = trimmed;
            } else if (lengthA > bytesA.length) {
                byte[] padded = new byte[lengthA];
                System.arraycopy(bytesA, 0, padded, lengthA - bytesA.length, bytesA.length);
                bytesA = padded;
            }
            vector.add(new OctetStringElement(bytesA));
            BigNumber coefficientB = this.keyPair.b;
            int lengthB = (coefficientB.getFieldSize() + 7) / 8;
            byte[] bytesB = coefficientB.toBigInteger().toByteArray();
            if (lengthB < bytesB.length) {
                byte[] trimmed = new byte[lengthB];
                System.arraycopy(bytesB, bytesB.length - lengthB, trimmed, 0, lengthB);
                bytesB = trimmed;
            } else if (lengthB > bytesB.length) {
                byte[] padded = new byte[lengthB];
                System.arraycopy(bytesB, 0, padded, lengthB - bytesB.length, bytesB.length);
                bytesB = padded;
            }
            vector.add(new OctetStringElement(bytesB));
        }
        // extraData always comes after any coefficients, so its index in the sequence is 2 when a
        // branch ran and 0 when none did.
        byte[] data = this.extraData;
        if (data != null) {
            vector.add(new BitStringElement(data, 0));
        }
        return new DerConstructedSequence(0, vector);
    }
}
