/*
 * Represents a polynomial over a GenericGF field as a coefficient array, highest degree first,
 * with no leading zeros, so the zero polynomial is exactly {0}. Addition XORs coefficients, and
 * multiplication goes through the field's multiply. Every result passes back through the
 * constructor, which restores the trimming that isZero and getDegree depend on. Operations on two
 * polynomials require the same field and throw IllegalArgumentException otherwise.
 */
package unnamed;

public final class GenericGFPoly {
    /**
     * Index i holds the coefficient of x^(length-1-i), so index 0 is the leading term.
     */
    public final int[] coefficients;
    public final GenericGF field;

    /**
     * Leading zeros are stripped. For {0,0,3,5} the scan stops at firstNonZero 2 and keeps {3,5},
     * degree 1. {0,0,0} collapses to {0}, and an empty array throws. An array that needs no
     * trimming is stored as the given reference, not copied.
     */
    public GenericGFPoly(GenericGF genericGF, int[] values) {
        if (values.length != 0) {
            this.field = genericGF;
            int length = values.length;
            int firstNonZero = 1;
            if (length > 1 && values[0] == 0) {
                while (firstNonZero < length && values[firstNonZero] == 0) {
                    firstNonZero++;
                }
                if (firstNonZero == length) {
                    this.coefficients = new int[]{0};
                    return;
                }
                int trimmedLength = length - firstNonZero;
                int[] trimmed = new int[trimmedLength];
                this.coefficients = trimmed;
                System.arraycopy(values, firstNonZero, trimmed, 0, trimmedLength);
                return;
            }
            this.coefficients = values;
            return;
        }
        throw new IllegalArgumentException();
    }

    public GenericGFPoly addOrSubtract(GenericGFPoly other) {
        int[] larger;
        int[] smaller;
        GenericGF otherField = other.field;
        GenericGF genericGF = this.field;
        if (genericGF.equals(otherField)) {
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] ownCoefficients = this.coefficients;
            int[] otherCoefficients = other.coefficients;
            // On equal lengths, other is treated as larger. The shorter array is aligned at the
            // low-degree end.
            if (ownCoefficients.length <= otherCoefficients.length) {
                larger = otherCoefficients;
                smaller = ownCoefficients;
            } else {
                smaller = otherCoefficients;
                larger = ownCoefficients;
            }
            int[] sum = new int[larger.length];
            // Example: {1,2,3} plus {4,5} gives lengthDiff 1, copies the 1, then XORs the rest to
            // get {1,6,6}. If the leading terms cancel, the constructor trims them.
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sum[i] = smaller[i - lengthDiff] ^ larger[i];
            }
            return new GenericGFPoly(genericGF, sum);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    /**
     * A 0 returns the constant term and a 1 returns the XOR of all coefficients. Any other point
     * uses Horner's rule: the running value is multiplied by a in the field, then the next
     * coefficient is XORed in.
     */
    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] values = this.coefficients;
        if (a == 1) {
            int length = values.length;
            int result = 0;
            for (int i = 0; i < length; i++) {
                result ^= values[i];
            }
            return result;
        }
        int result = values[0];
        int length = values.length;
        for (int i = 1; i < length; i++) {
            result = values[i] ^ this.field.multiply(a, result);
        }
        return result;
    }

    public int getCoefficient(int degree) {
        int[] values = this.coefficients;
        // Degree d maps to index length-1-d, so for {3,5} degree 0 reads 5 and degree 1 reads 3.
        return values[(values.length - 1) - degree];
    }

    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public boolean isZero() {
        // Only the leading slot is checked. This is enough because the constructor leaves a
        // leading zero only in {0}.
        return this.coefficients[0] == 0;
    }

    public GenericGFPoly multiply(GenericGFPoly other) {
        GenericGF otherField = other.field;
        GenericGF genericGF = this.field;
        if (genericGF.equals(otherField)) {
            if (!isZero() && !other.isZero()) {
                int[] ownCoefficients = this.coefficients;
                int ownLength = ownCoefficients.length;
                int[] otherCoefficients = other.coefficients;
                int otherLength = otherCoefficients.length;
                // Schoolbook product: the term pair (i, j) is XOR-accumulated at index i+j.
                // Operands of lengths 2 and 3 give length 4, degree 3.
                int[] product = new int[(ownLength + otherLength) - 1];
                for (int i = 0; i < ownLength; i++) {
                    int ownCoefficient = ownCoefficients[i];
                    for (int j = 0; j < otherLength; j++) {
                        int index = i + j;
                        product[index] = product[index] ^ genericGF.multiply(ownCoefficient, otherCoefficients[j]);
                    }
                }
                return new GenericGFPoly(genericGF, product);
            }
            return genericGF.zero;
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    /**
     * Multiplies by coefficient times x^degree. Each coefficient is scaled, and the degree extra
     * zero slots at the end raise every power. A negative degree throws; a zero coefficient
     * returns the field's zero.
     */
    public GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree >= 0) {
            GenericGF genericGF = this.field;
            if (coefficient == 0) {
                return genericGF.zero;
            }
            int[] values = this.coefficients;
            int length = values.length;
            int[] product = new int[degree + length];
            for (int i = 0; i < length; i++) {
                product[i] = genericGF.multiply(values[i], coefficient);
            }
            return new GenericGFPoly(genericGF, product);
        }
        throw new IllegalArgumentException();
    }

    public GenericGFPoly multiply(int scalar) {
        GenericGF genericGF = this.field;
        // Zero and one return the field zero or this object without allocating.
        if (scalar == 0) {
            return genericGF.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int[] values = this.coefficients;
        int length = values.length;
        int[] product = new int[length];
        for (int i = 0; i < length; i++) {
            product[i] = genericGF.multiply(values[i], scalar);
        }
        return new GenericGFPoly(genericGF, product);
    }

    @Override
    public String toString() {
        GenericGF genericGF;
        // Terms are printed from the highest degree down, skipping zero coefficients. Each other
        // coefficient is written as a power of a taken from the field's logTable. A coefficient of
        // 1 is omitted except on the constant term.
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                // This branch applies only to negative values: the first term gets a bare minus,
                // later terms get " - ".
                if (coefficient < 0) {
                    if (degree == getDegree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    genericGF = this.field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = genericGF.logTable[coefficient];
                    if (alphaPower == 0) {
                        sb.append('1');
                    } else if (alphaPower == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
