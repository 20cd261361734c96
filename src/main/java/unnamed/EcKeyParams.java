/*
 * Bundle of a key pair value, an EC point stored in normalized form, and a scalar, with the order
 * fixed to EcDomain.DEFAULT_ORDER.
 */
package unnamed;

import java.math.BigInteger;

public final class EcKeyParams implements EcDomain {

    public final KeyPairValue keyPair;
    public final EcPoint point;
    public final BigInteger scalar;
    public final BigInteger order = EcDomain.DEFAULT_ORDER;

    public EcKeyParams(KeyPairValue keyPairValue, EcPoint ecPoint, BigInteger bigInteger) {
        this.keyPair = keyPairValue;
        this.point = ecPoint.normalize();
        this.scalar = bigInteger;
    }
}
