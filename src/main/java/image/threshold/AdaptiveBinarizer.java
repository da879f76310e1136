/*
 * Turns a luminance image into a black-and-white BitMatrix using thresholds that vary across the
 * image, and caches the result. Images narrower or shorter than 40 pixels fall back to the
 * superclass's global histogram method. Larger images go through two passes over 8x8 pixel blocks.
 * The first stores a black-point estimate for each block in blackPoints. The second marks a
 * block's pixels black when they are at or below the mean of the 5x5 block estimates around it.
 */
package image.threshold;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

import java.lang.reflect.Array;

public final class AdaptiveBinarizer extends GlobalHistogramBinarizer {
   /**
    * Filled on the first getBlackMatrix call. Later calls return the same matrix without
    * recomputing it.
    */
   public BitMatrix blackMatrix;

   public AdaptiveBinarizer(LuminanceSource luminanceSource) {
      super(luminanceSource);
   }

   @Override
   public final BitMatrix getBlackMatrix() throws NotFoundException {
      if (this.blackMatrix != null) {
         return this.blackMatrix;
      } else {
         LuminanceSource luminanceSource = this.getLuminanceSource();
         int width = luminanceSource.getWidth();
         int height = luminanceSource.getHeight();
         // With 40 pixels there are at least 5 blocks per axis (40 >> 3 = 5), which the 5x5 window
         // in the second pass needs.
         if (width >= 40 && height >= 40) {
            byte[] luminances = luminanceSource.getMatrix();
            // Rounds up: width 100 gives 100 >> 3 = 12, and 100 & 7 = 4 adds one, so there are 13
            // blocks.
            int subWidth = width >> 3;
            if ((width & 7) != 0) {
               ++subWidth;
            }

            int subHeight = height >> 3;
            if ((height & 7) != 0) {
               ++subHeight;
            }

            // The last block is moved back so it ends at the edge. With width 100, block 12 would
            // start at 96 but is clamped to 92, so it overlaps its neighbour instead of reading
            // past the row.
            int maxYOffset = height - 8;
            int maxXOffset = width - 8;
            int[][] blackPoints = (int[][])Array.newInstance(Integer.TYPE, subHeight, subWidth);

            // First pass: estimate a black point for every 8x8 block
            for(int y = 0; y < subHeight; ++y) {
               int yOffset = y << 3;
               if (yOffset > maxYOffset) {
                  yOffset = maxYOffset;
               }

               for(int x = 0; x < subWidth; ++x) {
                  int xOffset = x << 3;
                  if (xOffset > maxXOffset) {
                     xOffset = maxXOffset;
                  }

                  int offset = yOffset * width + xOffset;
                  int sum = 0;
                  int min = 255;
                  int max = 0;

                  for(int row = 0; row < 8; ++row, offset += width) {
                     for(int column = 0; column < 8; ++column) {
                        int pixel = luminances[offset + column] & 255;
                        sum += pixel;
                        if (pixel < min) {
                           min = pixel;
                        }

                        if (pixel > max) {
                           max = pixel;
                        }
                     }

                     if (max - min > 24) {
                        // Enough contrast: only the sum of the remaining rows is needed
                        for(++row, offset += width; row < 8; ++row, offset += width) {
                           for(int column = 0; column < 8; ++column) {
                              sum += luminances[offset + column] & 255;
                           }
                        }
                     }
                  }

                  // Shifting by 6 divides by the 64 pixels of a block.
                  int average = sum >> 6;
                  if (max - min <= 24) {
                     // Low contrast block: take half the minimum, or the neighbours' estimate if that is higher
                     average = min / 2;
                     if (y > 0 && x > 0) {
                        // The left estimate counts twice and the top and top-left once each. For
                        // example, 40, 60 and 20 give (80 + 60 + 20) / 4 = 40.
                        int neighborAverage = (blackPoints[y][x - 1] * 2 + blackPoints[y - 1][x] + blackPoints[y - 1][x - 1]) / 4;
                        if (min < neighborAverage) {
                           average = neighborAverage;
                        }
                     }
                  }

                  blackPoints[y][x] = average;
               }
            }

            BitMatrix matrix = new BitMatrix(width, height);

            // Second pass: threshold each block against the average of the surrounding 5x5 blocks
            for(int y = 0; y < subHeight; ++y) {
               int yOffset = y << 3;
               if (yOffset > maxYOffset) {
                  yOffset = maxYOffset;
               }

               // Clamps the window centre to the range 2 to subHeight - 3, so rows top - 2 to top
               // + 2 exist. With 5 block rows, every y uses top 2.
               int maxTop = subHeight - 3;
               int top;
               if (y < 2) {
                  top = 2;
               } else {
                  top = maxTop;
                  if (y <= maxTop) {
                     top = y;
                  }
               }

               for(int x = 0; x < subWidth; ++x) {
                  int xOffset = x << 3;
                  if (xOffset > maxXOffset) {
                     xOffset = maxXOffset;
                  }

                  int maxLeft = subWidth - 3;
                  int left;
                  if (x < 2) {
                     left = 2;
                  } else {
                     left = maxLeft;
                     if (x <= maxLeft) {
                        left = x;
                     }
                  }

                  int sum = 0;
                  for(int dy = -2; dy <= 2; ++dy) {
                     int[] blackRow = blackPoints[top + dy];
                     sum = sum + blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                  }

                  // Pixels exactly at the threshold count as black because the test below uses <=.
                  int threshold = sum / 25;
                  int offset = yOffset * width + xOffset;

                  for(int row = 0; row < 8; ++row, offset += width) {
                     for(int column = 0; column < 8; ++column) {
                        if ((luminances[offset + column] & 255) <= threshold) {
                           matrix.set(xOffset + column, yOffset + row);
                        }
                     }
                  }
               }
            }

            this.blackMatrix = matrix;
         } else {
            // The superclass result is cached in the same field, so small images are also computed
            // only once.
            this.blackMatrix = super.getBlackMatrix();
         }

         return this.blackMatrix;
      }
   }
}
