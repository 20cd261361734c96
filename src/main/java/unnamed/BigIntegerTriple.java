/*
 * Immutable value that holds three BigIntegers and compares and hashes them as a group.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerTriple {
    public final BigInteger first;
    public final BigInteger second;
    public final BigInteger third;

    public BigIntegerTriple(BigInteger first, BigInteger second, BigInteger third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }


    @Override
    public final boolean equals(Object obj) {
        // Equal only to another BigIntegerTriple whose three components each match under
        // BigInteger.equals, in the same positions.
        boolean bln = false;
        if(!(obj instanceof BigIntegerTriple)) {
            return false;
        } else {
            BigIntegerTriple triple = (BigIntegerTriple)obj;
            if(this.third.equals(triple.third) && this.first.equals(triple.first) && this.second.equals(triple.second)) {
                bln = true;
            }

            return bln;
        }
    }

    @Override
    public final int hashCode() {
        // XOR of the three hashes, so permutations such as (1,2,3) and (3,2,1) share a hash but
        // still compare unequal.
        return this.first.hashCode() ^ this.second.hashCode() ^ this.third.hashCode();
    }
}
