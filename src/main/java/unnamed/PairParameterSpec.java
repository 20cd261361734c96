/*
 * Immutable parameter pair for java.security APIs: the first constructor argument is stored as
 * prime and the second as generator.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public final class PairParameterSpec implements AlgorithmParameterSpec {

    public final BigInteger prime;

    public final BigInteger generator;

    public PairParameterSpec(BigInteger bigInteger, BigInteger bigInteger2) {
        this.prime = bigInteger;
        this.generator = bigInteger2;
    }
}
