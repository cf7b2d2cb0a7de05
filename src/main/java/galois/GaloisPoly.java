/*
 * Represents a polynomial over a GaloisField as a coefficient array with the highest degree first,
 * and provides evaluation, addition, multiplication and scaling. Coefficients are field elements,
 * so addition is bitwise XOR and products go through the field's table-based multiply. Every
 * result is built through the constructor, which strips leading zeros. As a result, the zero
 * polynomial is the single array [0]; any other polynomial has a nonzero first entry, which isZero
 * and the degree arithmetic rely on.
 */
package galois;

/**
 * 伽罗瓦域多项式
 * 由系数数组定义，系数按降序排列
 */
public final class GaloisPoly {

    public final GaloisField field;
    public final int[] coefficients;

    /**
     * 创建多项式
     * @param field 所属有限域
     * @param coefficients 系数数组（降序排列，如 [3,0,1] 表示 3x^2 + 1）
     */
    public GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coeffsLength = coefficients.length;
        // 去除前导零
        if (coeffsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coeffsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coeffsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coeffsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // Here the caller's array is kept without a copy, so changing it later changes this
            // polynomial.
            this.coefficients = coefficients;
        }
    }

    public final boolean isZero() {
        return coefficients[0] == 0;
    }

    public final int getCoefficient(int degree) {
        // Indexes from the end because storage is highest degree first; a degree above the highest
        // one runs past the array and throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    public final int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        // At 1 every power is 1, so the value is just the XOR of all coefficients.
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Horner's scheme: for [3, 0, 1] it computes (3·a XOR 0)·a XOR 1, i.e. 3a² + 1.
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public final GaloisPoly addOrSubtract(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // A zero operand returns the other polynomial itself, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        int[] sumDiff = new int[largerCoefficients.length];
        // The extra high-order terms of the longer array are copied unchanged and the rest are
        // XORed aligned at the low end; e.g. [1, 2, 3] and [5, 6] give [1, 2^5, 3^6] = [1, 7, 5].
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        return new GaloisPoly(field, sumDiff);
    }

    public final GaloisPoly multiply(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.zeroPoly;
        }
        int[] aCoeffs = this.coefficients;
        int aLength = aCoeffs.length;
        int[] bCoeffs = other.coefficients;
        int bLength = bCoeffs.length;
        // Each term pair adds into position i + j with XOR, so equal cross terms cancel; e.g. [1,
        // 1] times [1, 1] gives [1, 0, 1], which is x² + 1.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoeffs[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] ^= field.multiply(aCoeff, bCoeffs[j]);
            }
        }
        return new GaloisPoly(field, product);
    }

    public final GaloisPoly multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return field.zeroPoly;
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GaloisPoly(field, product);
    }

    public final GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.zeroPoly;
        }
        int size = coefficients.length;
        // The array is longer by degree and its tail stays 0, which shifts every term up; e.g. [3,
        // 1] with degree 2 and coefficient 1 gives [3, 1, 0, 0].
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPoly(field, product);
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
        for (int degree = coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(degree == coefficients.length - 1 ? "-" : " - ");
                    coefficient *= -1;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // Nonzero coefficients print as powers of the generator a through logTable, and a
                // coefficient of 1 is left out except on the constant term; in the 16-element
                // field [1, 0, 2] prints as x^2 + a.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
