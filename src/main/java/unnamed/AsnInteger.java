/*
 * ASN.1 integer whose long constructor stores BigInteger's minimal big-endian two's-complement
 * bytes, so 255 becomes {0x00, 0xFF}.
 */
package unnamed;

import java.math.BigInteger;

public final class AsnInteger extends ASN1Integer {

    public AsnInteger(long j) {
        this.bytes = BigInteger.valueOf(j).toByteArray();
    }

    public AsnInteger() {
    }

    public AsnInteger(BigInteger bigInteger) {
        super(bigInteger);
    }
}
