/*
 * compareTo and toString treat all 64 bits as magnitude, while equals and hashCode work on the raw
 * bits the same way Long does.
 */
package unnamed;

/**
 * Wraps a long that is compared and printed as an unsigned value.
 */
public final class UnsignedLong implements Comparable<Object> {

    public final long unsignedValue;

    public UnsignedLong(long unsignedValue) {
        this.unsignedValue = unsignedValue;
    }

    @Override
    public final int compareTo(Object obj) {
        UnsignedLong unsignedLong = (UnsignedLong) obj;
        // Flipping the sign bit turns unsigned order into signed order: 0 becomes the smallest
        // long and -1, read as 2^64 - 1, the largest, so -1 sorts above 1.
        long flippedSign = unsignedValue ^ Long.MIN_VALUE;
        long otherFlippedSign = unsignedLong.unsignedValue ^ Long.MIN_VALUE;
        if (flippedSign < otherFlippedSign) {
            return -1;
        } else if (flippedSign == otherFlippedSign) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof UnsignedLong)) {
            return false;
        }
        UnsignedLong unsignedLong = (UnsignedLong) o;
        return unsignedValue == unsignedLong.unsignedValue;
    }

    @Override
    public final int hashCode() {
        return (int) (unsignedValue ^ (unsignedValue >>> 32));
    }

    @Override
    public final String toString() {
        if (unsignedValue >= 0) {
            int radix = 10;
            DisplayUtils.j(radix);
            return Long.toString(unsignedValue, radix);
        }
        // Divide the unsigned value by 10 through a shift, then correct the remainder
        long quotient = ((unsignedValue >>> 1) / 10) << 1;
        long remainder = unsignedValue - quotient * 10;
        // For -1 = 18446744073709551615: half is 9223372036854775807, and dividing by 10 then
        // doubling gives 1844674407370955160. The remainder is 15, so the quotient becomes
        // 1844674407370955161 and the final digit printed is 5.
        if (remainder >= 10) {
            remainder -= 10;
            quotient++;
        }
        int radix = 10;
        DisplayUtils.j(radix);
        String quotientText = Long.toString(quotient, radix);
        DisplayUtils.j(radix);
        return quotientText + Long.toString(remainder, radix);
    }
}
