/*
 * Precomputes power and logarithm tables for arithmetic modulo the prime 929, so that
 * multiplication and inversion become table lookups with exponent arithmetic modulo 928. Zero and
 * one are prebuilt MultiRoleHolder values with coefficient arrays {0} and {1}.
 */
package unnamed;

// Arithmetic in GF(929) using 3 as the generator
public final class Gf929Field {

    public static final Gf929Field INSTANCE = new Gf929Field();

    public final int[] expTable = new int[929];

    public final int[] logTable = new int[929];

    public final MultiRoleHolder zero;

    public final MultiRoleHolder one;

    public Gf929Field() {
        int[] iArr;
        int i = 1;
        // expTable[i] holds 3^i mod 929. The last entry, 3^928, is 1 by Fermat's little theorem,
        // which lets inverse(1) read index 928.
        for (int i2 = 0; i2 < 929; i2++) {
            this.expTable[i2] = i;
            i = (i * 3) % 929;
        }
        int i3 = 0;
        while (true) {
            iArr = this.expTable;
            // Only exponents 0 to 927 are logged, and logTable[0] keeps its initial 0 because zero
            // has no logarithm. multiply and inverse deal with zero before any lookup.
            if (i3 >= 928) {
                break;
            }
            this.logTable[iArr[i3]] = i3;
            i3++;
        }
        this.zero = new MultiRoleHolder(this, new int[]{0});
        this.one = new MultiRoleHolder(this, new int[]{iArr[0]});
    }

    public final int add(int i, int i2) {
        return (i + i2) % 929;
    }

    public final int inverse(int i) {
        if (i == 0) {
            throw new ArithmeticException();
        }
        int i2 = 928 - this.logTable[i];
        return this.expTable[i2];
    }

    /**
     * Example: multiply(3, 9) adds the logs 1 and 2 and returns expTable[3] = 27.
     */
    public final int multiply(int i, int i2) {
        if (i != 0 && i2 != 0) {
            int[] iArr = this.logTable;
            int i3 = (iArr[i] + iArr[i2]) % 928;
            return this.expTable[i3];
        }
        return 0;
    }
}
