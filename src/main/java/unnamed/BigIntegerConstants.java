/*
 * Shared BigInteger constants for zero, one and two, exposed as implicitly public static final
 * interface fields.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerConstants {

    BigInteger ZERO = BigInteger.valueOf(0L);

    BigInteger ONE = BigInteger.valueOf(1L);

    BigInteger TWO = BigInteger.valueOf(2L);

    /**
     * Evaluated during interface initialisation; the helper builds the values 3 and 4 and always
     * returns true.
     */
    boolean staticInitDone = initRemainingConstants();

    static boolean initRemainingConstants() {
        BigInteger.valueOf(3L);
        BigInteger.valueOf(4L);
        return true;
    }

}
