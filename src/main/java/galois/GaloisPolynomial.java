package galois;

/**
 * A polynomial over a GaloisField; coefficients run from the highest degree down to the constant.
 */
public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        // Leading zeros are dropped; all zeros leave the single coefficient 0.
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] kept = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, kept, 0, kept.length);
        this.coefficients = kept;
    }
}
