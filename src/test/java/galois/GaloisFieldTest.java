/*
 * Checks GaloisField arithmetic in the 256- and 16-element fields: inverses, known products, and
 * the zero polynomial returned by monomial.
 */
package galois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GaloisFieldTest {

    @Test
    public void everyNonZeroElementTimesItsInverseIsOne() {
        GaloisField field = GaloisField.FIELD_256;
        // Covers each non-zero element once, and the message names the value of a, so any wrong
        // inverse shows which element failed.
        for (int a = 1; a < 256; a++) {
            assertEquals("a=" + a, 1, field.multiply(a, field.inverse(a)));
        }
    }

    @Test
    public void knownProducts() {
        // 8*8 = x^6 = x^2 * (x+1) in GF(16) = 12; 2*128 overflows and is reduced by 0x12D to 0x2D
        assertEquals(12, GaloisField.FIELD_16.multiply(8, 8));
        assertEquals(0x2D, GaloisField.FIELD_256.multiply(2, 128));
        // Under the reduction x^4 = x + 1 used above, 2 * 9 = x^4 + x = 1, so 9 is the inverse of
        // 2.
        assertEquals(9, GaloisField.FIELD_16.inverse(2));
        assertEquals(0, GaloisField.FIELD_256.multiply(0, 77));
    }

    @Test(expected = ArithmeticException.class)
    public void zeroHasNoInverse() {
        GaloisField.FIELD_256.inverse(0);
    }

    @Test
    public void monomialWithZeroCoefficientIsTheZeroPolynomial() {
        GaloisField field = GaloisField.FIELD_256;
        // A zero coefficient returns the shared zeroPoly whatever the degree; otherwise
        // coefficients run from the highest degree down, so degree 3 with 7 is {7, 0, 0, 0}.
        assertSame(field.zeroPoly, field.monomial(5, 0));
        assertArrayEquals(new int[]{0}, field.monomial(5, 0).coefficients);
        assertArrayEquals(new int[]{7, 0, 0, 0}, field.monomial(3, 7).coefficients);
    }
}
