/*
 * Builds lowerHexTable once at class load. For each byte value it holds an int with that byte's
 * two lowercase hex digit chars, the high digit in the upper 8 bits. The initializer also computes
 * an uppercase table of the same form and char-to-digit lookups that give -1 for non-hex
 * characters.
 */
package unnamed;

public abstract class HexTables {
    public static final int[] lowerHexTable;

    static {
        String str = "0123456789abcdef";
        int[] iArr = new int[256];
        int i = 0;
        while (i < 256) {
            // For i = 0x3c, i >> 4 is 3 and i & 15 is 12, giving ('3' << 8) | 'c' = 0x3363.
            iArr[i] = ((str.charAt(i >> 4) << 8) | str.charAt(i & 15)) & 65535;
            i++;
        }
        lowerHexTable = iArr;
        String str2 = "0123456789ABCDEF";
        int[] iArr2 = new int[256];
        int i2 = 0;
        while (i2 < 256) {
            iArr2[i2] = ((str2.charAt(i2 >> 4) << 8) | str2.charAt(i2 & 15)) & 65535;
            i2++;
        }
        int[] javaCharLookup = new int[256];
        int i3 = 0;
        while (i3 < 256) {
            javaCharLookup[i3] = -1;
            i3++;
        }
        String lower = "0123456789abcdef";
        int idx = 0;
        for (char c : lower.toCharArray()) {
            javaCharLookup[c] = idx++;
        }
        String upper = "0123456789ABCDEF";
        idx = 0;
        for (char c : upper.toCharArray()) {
            // Upper- and lowercase letters land in different slots, so both cases map to the digit
            // values 10 to 15.
            javaCharLookup[c] = idx++;
        }
        long[] lHexLookup = new long[256];
        int j = 0;
        while (j < 256) {
            lHexLookup[j] = -1L;
            j++;
        }

        // Fill with lowercase ("0-9a-f")
        String lowerHex = "0123456789abcdef";
        int lowerIdx = 0;
        for (char c : lowerHex.toCharArray()) {
            lHexLookup[c] = lowerIdx++;
        }

        // Fill with uppercase ("0-9A-F")
        String upperHex = "0123456789ABCDEF";
        int upperIdx = 0;
        for (char c : upperHex.toCharArray()) {
            lHexLookup[c] = upperIdx++;
        }
    }
}
