package detection;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

import java.util.Comparator;
import java.util.Map;

/**
 * The Data Matrix corner helpers that datamatrix.DataMatrixReader calls: the white rectangle
 * around the symbol, black/white transition counts along a side, and grid sampling.
 */
public final class Detector {
    public final BitMatrix image;
    public final WhiteRectangleDetector rectangleDetector;

    public Detector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.rectangleDetector = new WhiteRectangleDetector(image);
    }

    /**
     * Counts colour changes along the line from one point to the other (Bresenham steps).
     */
    public ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        // A steep line is walked along y, so each step moves one pixel on the long axis
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return new ResultPointsAndTransitions(from, to, transitions);
    }

    public boolean isValid(ResultPoint p) {
        return p.getX() >= 0 && p.getX() < image.getWidth() && p.getY() > 0 && p.getY() < image.getHeight();
    }

    public static void increment(Map<ResultPoint, Integer> table, ResultPoint key) {
        Integer value = table.get(key);
        table.put(key, value == null ? 1 : value + 1);
    }

    /**
     * Samples dimX x dimY modules, each at its centre (half a module in from the quad's corners).
     */
    public static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft,
                                       ResultPoint bottomRight, ResultPoint topRight,
                                       int dimX, int dimY) throws NotFoundException {
        return GridSampler.getInstance().sampleGrid(image, dimX, dimY,
                0.5f, 0.5f,
                dimX - 0.5f, 0.5f,
                dimX - 0.5f, dimY - 0.5f,
                0.5f, dimY - 0.5f,
                topLeft.getX(), topLeft.getY(),
                topRight.getX(), topRight.getY(),
                bottomRight.getX(), bottomRight.getY(),
                bottomLeft.getX(), bottomLeft.getY());
    }

    public static final class ResultPointsAndTransitions {
        public final ResultPoint from;
        public final ResultPoint to;
        public final int transitions;

        public ResultPointsAndTransitions(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }
    }

    /**
     * Orders sides by their transition count, fewest first.
     */
    public static final class ResultPointsAndTransitionsComparator implements Comparator<ResultPointsAndTransitions> {
        @Override
        public int compare(ResultPointsAndTransitions a, ResultPointsAndTransitions b) {
            return Integer.compare(a.transitions, b.transitions);
        }
    }
}
