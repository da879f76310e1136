/*
 * Checks DataMatrixReader on synthetic images. symbol() encodes TEXT with ZXing's
 * DataMatrixWriter, and render() turns the module matrix into a grey-scale luminance buffer with a
 * blank border. AdaptiveBinarizer then converts that buffer into the BinaryBitmap the reader
 * takes. The tests cover detector-based decoding, the PURE_BARCODE hint path and an image with no
 * symbol.
 */
package datamatrix;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import image.threshold.AdaptiveBinarizer;

public class DataMatrixReaderTest {
    private static final String TEXT = "zalvetor-login-20310";
    /**
     * Pixels per module; QUIET is the blank margin, in modules, on each side.
     */
    private static final int SCALE = 6;
    private static final int QUIET = 4;

    /** Draws the symbol SCALE pixels per module, with a white border of QUIET modules. */
    private static BinaryBitmap render(BitMatrix symbol) {
        // A 12 by 12 blank matrix, for example, gives (12 + 8) * 6 = 120 pixels a side.
        int width = (symbol.getWidth() + 2 * QUIET) * SCALE;
        int height = (symbol.getHeight() + 2 * QUIET) * SCALE;
        byte[] pixels = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel x maps to module x / SCALE minus the margin, so x from 0 to 23 falls in
                // the margin (mx below 0) and x = 24 starts module 0.
                int mx = x / SCALE - QUIET;
                int my = y / SCALE - QUIET;
                boolean black = mx >= 0 && my >= 0 && mx < symbol.getWidth() && my < symbol.getHeight() && symbol.get(mx, my);
                // Dark and light modules get luminance 20 and 235, far apart, so thresholding has
                // a wide gap to work with.
                pixels[y * width + x] = (byte) (black ? 20 : 235);
            }
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false);
        return new BinaryBitmap(new AdaptiveBinarizer(source));
    }

    private static BinaryBitmap symbol() {
        // Zero width and height ask for no minimum size, so the matrix holds one bit per module
        // and render() does the scaling.
        return render(new DataMatrixWriter().encode(TEXT, BarcodeFormat.DATA_MATRIX, 0, 0));
    }

    @Test
    public void detectorFindsAndDecodesTheSymbol() throws Exception {
        Result result = new DataMatrixReader().decode(symbol());
        assertEquals(TEXT, result.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, result.getBarcodeFormat());
        // The detector path reports the symbol's four corner points.
        assertEquals(4, result.getResultPoints().length);
    }

    @Test
    public void pureBarcodeDecodesWithoutCornerPoints() throws Exception {
        Map<DecodeHintType, ?> hints = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        Result result = new DataMatrixReader().decode(symbol(), hints);
        assertEquals(TEXT, result.getText());
        // PURE_BARCODE skips detection, so no corner points are reported.
        assertEquals(0, result.getResultPoints().length);
    }

    @Test(expected = NotFoundException.class)
    public void blankImageIsNotFound() throws Exception {
        // An all-white image, margin included, gives the reader nothing to find.
        new DataMatrixReader().decode(render(new BitMatrix(12, 12)));
    }
}
