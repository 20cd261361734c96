/*
 * Decoded item holding two values that must each lie within 0 to 10 inclusive. A value outside
 * that range makes the constructor throw zxing's FormatException.
 */
package unnamed;

import com.google.zxing.FormatException;

public final class RatingValue extends DecodedItem {
    public final int firstDigit;
    public final int secondDigit;

    public RatingValue(int position, int firstDigit, int secondDigit) throws FormatException {
        super(position);
        // Example: (3, 10) passes, while (3, 11) or (-1, 0) throws before the fields are assigned.
        if (firstDigit < 0 || firstDigit > 10 || secondDigit < 0 || secondDigit > 10) {
            throw FormatException.getFormatInstance();
        }
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
    }
}
