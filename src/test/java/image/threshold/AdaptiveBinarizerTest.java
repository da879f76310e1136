/*
 * Checks AdaptiveBinarizer on synthetic luminance images. square() draws a dark square on a
 * background that brightens left to right. The tests check the black matrix pixel by pixel and
 * that it is cached. They also check that a small image gives the same matrix as
 * GlobalHistogramBinarizer.
 */
package image.threshold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

import org.junit.Test;

public class AdaptiveBinarizerTest {

    /** A dark square from (lo,lo) to (hi-1,hi-1) on a light background that brightens to the right. */
    private static LuminanceSource square(int size, int lo, int hi) {
        byte[] pixels = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean dark = x >= lo && x < hi && y >= lo && y < hi;
                // For size 64, shade runs from 0 at x = 0 to 59 at x = 63, so light pixels go from
                // 170 to 229, while dark pixels (x 16 to 47, shade 15 to 44) stay between 25 and
                // 34.
                int shade = x * 60 / size;
                pixels[y * size + x] = (byte) (dark ? 20 + shade / 3 : 170 + shade);
            }
        }
        return new PlanarYUVLuminanceSource(pixels, size, size, 0, 0, size, size, false);
    }

    @Test
    public void darkSquareOnGradientBecomesBlackOnWhite() throws Exception {
        AdaptiveBinarizer binarizer = new AdaptiveBinarizer(square(64, 16, 48));
        BitMatrix matrix = binarizer.getBlackMatrix();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                boolean inside = x >= 16 && x < 48 && y >= 16 && y < 48;
                // Every pixel is compared, with its coordinates in the failure message, so the
                // square's edges must come out exact despite the gradient.
                assertEquals("(" + x + "," + y + ")", inside, matrix.get(x, y));
            }
        }
        // Computed once, then cached
        assertSame(matrix, binarizer.getBlackMatrix());
    }

    @Test
    public void smallImageUsesTheGlobalHistogram() throws Exception {
        // A 30-pixel image whose output must equal GlobalHistogramBinarizer's exactly, then one
        // pixel inside the square and one in the background are spot-checked.
        LuminanceSource source = square(30, 10, 20);
        BitMatrix matrix = new AdaptiveBinarizer(source).getBlackMatrix();
        assertEquals(new GlobalHistogramBinarizer(source).getBlackMatrix(), matrix);
        assertTrue(matrix.get(15, 15));
        assertFalse(matrix.get(2, 2));
    }
}
