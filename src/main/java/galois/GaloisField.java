/*
 * Builds exponent and logarithm tables for a binary extension field of a given size and reduction
 * polynomial, then does multiplication and inversion as lookups on exponents. It also owns the
 * shared zero and one polynomials and creates monomials for GaloisPoly, which calls back into
 * multiply for its own arithmetic.
 */
package galois;

/**
 * 有限域（伽罗瓦域）实现
 */
public final class GaloisField {

    // 常用有限域常量
    public static final GaloisField RS_FIELD_4096 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    public static final GaloisField RS_FIELD_1024 = new GaloisField(0x409, 1024, 1);  // x^10 + x^3 + 1
    public static final GaloisField AZTEC_FIELD_64 = new GaloisField(0x43, 64, 1);   // x^6 + x + 1
    public static final GaloisField AZTEC_FIELD_16 = new GaloisField(0x13, 16, 1);   // x^4 + x + 1
    public static final GaloisField DATA_MATRIX_FIELD_256 = new GaloisField(0x012D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
    public static final GaloisField QR_FIELD_256 = new GaloisField(0x011D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
    public static final GaloisField QR_DEFAULT_FIELD = QR_FIELD_256;
    public static final GaloisField AZTEC_DEFAULT_FIELD = AZTEC_FIELD_64;

    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPoly zeroPoly;
    public final GaloisPoly onePoly;

    /**
     * 创建有限域
     * @param primitive 本原多项式
     * @param size 域大小
     * @param generatorBase 生成基
     */
    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // Each step doubles x and, once it reaches size, XORs in the primitive and masks to the
        // field width; for the 16-element field with 0x13 the values run 1, 2, 4, 8, then 16 ^
        // 0x13 = 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // logTable[0] is never set and stays 0, so callers must rule out zero before a log lookup,
        // as inverse and multiply do.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zeroPoly = new GaloisPoly(this, new int[]{0});
        onePoly = new GaloisPoly(this, new int[]{1});
    }

    public final GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zeroPoly;
        }
        int[] coeffs = new int[degree + 1];
        coeffs[0] = coefficient;
        return new GaloisPoly(this, coeffs);
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // The result's exponent is (size - 1) - log a, so multiplying it by a gives exponent size
        // - 1, which multiply reduces to 0, i.e. the value 1.
        return expTable[size - logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adds exponents modulo size - 1; e.g. in the 16-element field 2 * 8 has exponents 1 + 3 =
        // 4 and gives 3.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
