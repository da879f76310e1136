/*
 * Decodes a Data Matrix symbol from a binarized image under zxing's Reader contract. Without the
 * PURE_BARCODE hint it finds the symbol: a rectangle detector gives four corners, transition
 * counts along the sides pick out the solid L-shaped edges, the free fourth corner is refined, and
 * the grid is sampled and handed to the shared Decoder. With the hint it assumes an unrotated
 * symbol and samples module centres straight from the image. Both paths end by packing text, raw
 * bytes, corner points and any byte-segment or error-correction metadata into a Result.
 */
package datamatrix;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import detection.Detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;

public final class DataMatrixReader implements Reader {
    /**
     * One Decoder is built per reader and reused for every decode call.
     */
    public final Decoder decoder;
    /**
     * Returned as the result points in pure mode, where no corners are located.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    public DataMatrixReader() {
        this.decoder = new Decoder();
    }

    // zxing's Reader also declares the hint-less form
    @Override
    public final Result decode(BinaryBitmap binaryBitmap) throws NotFoundException, ChecksumException, FormatException {
        // A null hint map sends the call down the detecting path.
        return decode(binaryBitmap, null);
    }

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> map) throws NotFoundException, ChecksumException, FormatException {
        ResultPoint[] points;
        BitMatrix grid;
        DecoderResult decoderResult;
        // Only the presence of the PURE_BARCODE key matters; its value is never read.
        if (map == null || !map.containsKey(DecodeHintType.PURE_BARCODE)) {
            Detector detector = new Detector(binaryBitmap.getBlackMatrix());
            ResultPoint[] corners = detector.rectangleDetector.detect();
            ResultPoint pointA = corners[0];
            ResultPoint pointB = corners[1];
            ResultPoint pointC = corners[2];
            ResultPoint pointD = corners[3];
            // The four pairs measured are the rectangle's sides, so A and D, and B and C, are
            // treated as opposite corners.
            ArrayList<Detector.ResultPointsAndTransitions> transitions = new ArrayList(4);
            transitions.add(detector.transitionsBetween(pointA, pointB));
            transitions.add(detector.transitionsBetween(pointA, pointC));
            transitions.add(detector.transitionsBetween(pointB, pointD));
            transitions.add(detector.transitionsBetween(pointC, pointD));
            Collections.sort(transitions, new Detector.ResultPointsAndTransitionsComparator());
            // The two sides with the fewest transitions form the solid "L"
            Detector.ResultPointsAndTransitions sideOne = transitions.get(0);
            Detector.ResultPointsAndTransitions sideTwo = transitions.get(1);
            // Counting endpoints of the two chosen sides: if they meet, their shared corner is
            // counted twice and the other two once each, which is how the L's right-angle corner
            // is found.
            HashMap<ResultPoint, Integer> pointCount = new HashMap<>();
            Detector.increment(pointCount, sideOne.from);
            Detector.increment(pointCount, sideOne.to);
            Detector.increment(pointCount, sideTwo.from);
            Detector.increment(pointCount, sideTwo.to);
            ResultPoint sharedCorner = null;
            ResultPoint maybeTopLeft = null;
            ResultPoint maybeBottomRight = null;
            for (Map.Entry entry : pointCount.entrySet()) {
                ResultPoint point = (ResultPoint) entry.getKey();
                if (((Integer) entry.getValue()).intValue() == 2) {
                    sharedCorner = point;
                } else if (maybeTopLeft == null) {
                    maybeTopLeft = point;
                } else {
                    maybeBottomRight = point;
                }
            }
            // Two sides that do not meet give four points counted once each, so no shared corner
            // exists and the symbol is rejected.
            if (maybeTopLeft == null || sharedCorner == null || maybeBottomRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            ResultPoint[] ordered = {maybeTopLeft, sharedCorner, maybeBottomRight};
            // zxing's orderBestPatterns puts the right-angle corner at index 1 and fixes the
            // winding of the other two, which the code then names bottom right and top left.
            ResultPoint.orderBestPatterns(ordered);
            ResultPoint bottomRight = ordered[0];
            ResultPoint bottomLeft = ordered[1];
            ResultPoint topLeft = ordered[2];
            // From here on pointA holds the corner that is not part of the "L" (top right)
            if (pointCount.containsKey(pointA)) {
                // If pointA is one of the L's corners, it is replaced by whichever of B, C, D was
                // not counted; otherwise pointA is already the free corner.
                pointA = !pointCount.containsKey(pointB) ? pointB : !pointCount.containsKey(pointC) ? pointC : pointD;
            }
            int topCount = detector.transitionsBetween(topLeft, pointA).transitions;
            int rightCount = detector.transitionsBetween(bottomRight, pointA).transitions;
            // Each side's count is rounded up to even and 2 added: 13 transitions become 14,
            // giving a dimension of 16.
            int evenTop = (topCount & 1) == 1 ? topCount + 1 : topCount;
            int dimensionTop = evenTop + 2;
            int evenRight = (rightCount & 1) == 1 ? rightCount + 1 : rightCount;
            int dimensionRight = evenRight + 2;
            // Square when neither dimension reaches 7/4 of the other: 16 and 16 pass; 12 and 26
            // fail because 26*4=104 is not below 12*7=84, so that symbol is rectangular.
            if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
                // Square symbol
                int min = Math.min(dimensionRight, dimensionTop);
                // corr1 is the bottom side length divided by the module count, about one module;
                // candidate1 moves the free corner one module further along the top edge
                // direction, candidate2 likewise along the right edge.
                float corr1 = (float) MathUtils.round(ResultPoint.distance(bottomLeft, bottomRight)) / min;
                int norm1 = MathUtils.round(ResultPoint.distance(topLeft, pointA));
                float dx1 = ((pointA.getX() - topLeft.getX()) / norm1) * corr1;
                float dy1 = corr1 * ((pointA.getY() - topLeft.getY()) / norm1);
                ResultPoint candidate1 = new ResultPoint(pointA.getX() + dx1, pointA.getY() + dy1);
                float corr2 = (float) MathUtils.round(ResultPoint.distance(bottomLeft, topLeft)) / min;
                int norm2 = MathUtils.round(ResultPoint.distance(bottomRight, pointA));
                float dx2 = ((pointA.getX() - bottomRight.getX()) / norm2) * corr2;
                float dy2 = corr2 * ((pointA.getY() - bottomRight.getY()) / norm2);
                ResultPoint candidate2 = new ResultPoint(pointA.getX() + dx2, pointA.getY() + dy2);
                // If only one candidate lands inside the image it is used; if neither does, the
                // free corner stays as detected.
                if (!detector.isValid(candidate1)) {
                    candidate1 = detector.isValid(candidate2) ? candidate2 : null;
                } else if (detector.isValid(candidate2)) {
                    // With both valid, the one whose top and right transition counts differ least
                    // wins, since a square's two timing edges should match.
                    candidate1 = Math.abs(detector.transitionsBetween(topLeft, candidate2).transitions - detector.transitionsBetween(bottomRight, candidate2).transitions) < Math.abs(detector.transitionsBetween(topLeft, candidate1).transitions - detector.transitionsBetween(bottomRight, candidate1).transitions) ? candidate2 : candidate1;
                }
                if (candidate1 != null) {
                    pointA = candidate1;
                }
                // The larger count plus one, rounded up to even, sets the grid: 14 and 13 give 15,
                // then 16, a 16x16 grid.
                int maxTransitions = Math.max(detector.transitionsBetween(topLeft, pointA).transitions, detector.transitionsBetween(bottomRight, pointA).transitions) + 1;
                int gridSize = (maxTransitions & 1) == 1 ? maxTransitions + 1 : maxTransitions;
                grid = Detector.sampleGrid(detector.image, topLeft, bottomLeft, bottomRight, pointA, gridSize, gridSize);
                ResultPoint[] cornerPoints = {topLeft, bottomLeft, bottomRight, pointA};
                // Checksum and format failures from the decoder propagate to the caller.
                decoderResult = this.decoder.decode(grid);
                points = cornerPoints;
            } else {
                // Rectangular symbol
                float bottomDistance = MathUtils.round(ResultPoint.distance(bottomLeft, bottomRight));
                // Unlike the square branch, each side's module size uses its own expected
                // dimension instead of the smaller one.
                float corr1 = bottomDistance / dimensionTop;
                int norm1 = MathUtils.round(ResultPoint.distance(topLeft, pointA));
                float dx1 = ((pointA.getX() - topLeft.getX()) / norm1) * corr1;
                float dy1 = corr1 * ((pointA.getY() - topLeft.getY()) / norm1);
                ResultPoint candidate1 = new ResultPoint(pointA.getX() + dx1, pointA.getY() + dy1);
                float corr2 = (float) MathUtils.round(ResultPoint.distance(bottomLeft, topLeft)) / dimensionRight;
                int norm2 = MathUtils.round(ResultPoint.distance(bottomRight, pointA));
                float dx2 = ((pointA.getX() - bottomRight.getX()) / norm2) * corr2;
                float dy2 = corr2 * ((pointA.getY() - bottomRight.getY()) / norm2);
                ResultPoint candidate2 = new ResultPoint(pointA.getX() + dx2, pointA.getY() + dy2);
                if (!detector.isValid(candidate1)) {
                    candidate1 = detector.isValid(candidate2) ? candidate2 : null;
                } else if (detector.isValid(candidate2)) {
                    // Each candidate is scored by how far its top and right transition counts miss
                    // dimensionTop and dimensionRight in total; on a tie candidate1 is kept.
                    int diffTop1 = Math.abs(dimensionTop - detector.transitionsBetween(topLeft, candidate1).transitions);
                    int diff1 = diffTop1 + Math.abs(dimensionRight - detector.transitionsBetween(bottomRight, candidate1).transitions);
                    int diffTop2 = Math.abs(dimensionTop - detector.transitionsBetween(topLeft, candidate2).transitions);
                    candidate1 = diff1 > diffTop2 + Math.abs(dimensionRight - detector.transitionsBetween(bottomRight, candidate2).transitions) ? candidate2 : candidate1;
                }
                if (candidate1 != null) {
                    pointA = candidate1;
                }
                int topTransitions = detector.transitionsBetween(topLeft, pointA).transitions;
                int rightTransitions = detector.transitionsBetween(bottomRight, pointA).transitions;
                // Width and height are each rounded up to even on their own, with no extra one
                // added as in the square branch.
                int gridWidth = (topTransitions & 1) == 1 ? topTransitions + 1 : topTransitions;
                int gridHeight = (rightTransitions & 1) == 1 ? rightTransitions + 1 : rightTransitions;
                grid = Detector.sampleGrid(detector.image, topLeft, bottomLeft, bottomRight, pointA, gridWidth, gridHeight);
                points = new ResultPoint[]{topLeft, bottomLeft, bottomRight, pointA};
                decoderResult = this.decoder.decode(grid);
            }
        } else {
            BitMatrix image = binaryBitmap.getBlackMatrix();
            int[] leftTopBlack = image.getTopLeftOnBit();
            int[] rightBottomBlack = image.getBottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Module size is the length of the first black run from the top-left corner
            int width = image.getWidth();
            // The module size is measured from the first black pixel: walking right along its row,
            // first black at x=10 and first white at x=14 gives 4.
            int x = leftTopBlack[0];
            int y = leftTopBlack[1];
            while (x < width && image.get(x, y)) {
                x++;
            }
            // A row that stays black to the right edge gives no module boundary, so the image is
            // rejected.
            if (x == width) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = x - leftTopBlack[0];
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            // Extent over module size: black spanning x=10 to x=49 is 40 pixels, which with size 4
            // is 10 columns; any remainder is dropped.
            int matrixWidth = ((rightBottomBlack[0] - left) + 1) / moduleSize;
            int matrixHeight = ((bottom - top) + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Sampling is shifted half a module to hit centres: with size 4 and left 10, column 3
            // is read at x=3*4+10+2=24.
            int nudge = moduleSize / 2;
            int nudgedTop = top + nudge;
            int nudgedLeft = left + nudge;
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
            for (int row = 0; row < matrixHeight; row++) {
                int rowOffset = (row * moduleSize) + nudgedTop;
                for (int column = 0; column < matrixWidth; column++) {
                    if (image.get((column * moduleSize) + nudgedLeft, rowOffset)) {
                        bits.set(column, row);
                    }
                }
            }
            decoderResult = this.decoder.decode(bits);
            points = NO_POINTS;
        }
        // Metadata is attached only when the decoder supplied it, so absent entries stay out of
        // the Result.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Nothing to clear, since the reader keeps no per-image state between calls.
     */
    @Override
    public final void reset() {
    }
}
