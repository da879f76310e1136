package galois;

/*
 * This class contains utility methods for performing mathematical operations over the Galois Fields.
 */
public final class GaloisField {

    /**
     * Each field's exp and log tables are built once, when the class loads.
     */
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1

    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1); // x^10 + x^3 + 1

    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1); // x^6 + x + 1

    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);  // x^4 + x + 1

    public static final GaloisField FIELD_256_ZERO_BASE = new GaloisField(0x011D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1

    public static final GaloisField FIELD_256 = new GaloisField(0x012D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1

    public static final GaloisField DEFAULT_FIELD = FIELD_256;

    public static final GaloisField FIELD_64_ALIAS = FIELD_64;

    public final int size;

    public final int primitive;

    public final int generatorBase;

    public final int[] expTable;
    public final int[] logTable;

    public final GaloisPolynomial zeroPoly;
    public final GaloisPolynomial onePoly;

    /**
     * Create a representation of GF(size) using the given primitive polynomial.
     *
     * @param primitive irreducible polynomial whose coefficients are represented by
     *                  the bits of an int, where the least-significant bit represents the constant
     *                  coefficient
     */
    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];

        //1. 初始化两个表
        int x = 1;
        // Walks the powers of x. Doubling shifts left, and once the value reaches size the
        // primitive is XORed in to reduce it. In GF(16), 8 doubles to 16, and 16^0x13 = 3, so
        // expTable[4] = 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // Stops at size-2 because expTable[size-1] wraps back to 1 and would overwrite logTable[1]
        // = 0. logTable[0] is never set, so zero must be handled before any lookup.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        //2. 初始化多项式值
        zeroPoly = new GaloisPolynomial(this, new int[]{0});
        onePoly = new GaloisPolynomial(this, new int[]{1});
    }


    /**
     * @return the monomial representing coefficient * x^degree
     */
    public final GaloisPolynomial monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zeroPoly;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }


    /**
     * @return multiplicative inverse
     */
    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // log(a^-1) = size-1-log(a). In GF(16), a=2 has log 1, giving expTable[14] = 9, and 2*9 =
        // 1.
        return expTable[size - logTable[a] - 1];
    }
    // 就是将两个数相乘即可
    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Log sums reach 2*(size-2), so they wrap mod size-1. In GF(16), 8*8 gives 3+3 = 6, and
        // expTable[6] = 12.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
