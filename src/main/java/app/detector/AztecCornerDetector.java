/*
 * Finds the four corner points of a dark symbol in a bit matrix. It starts from a small square
 * around a chosen centre and pushes each side outward until no side crosses a black pixel. It then
 * probes short diagonals inside each corner of the resulting box for the first black pixel. The
 * constructor fixes the starting square and rejects one that already touches the border.
 * detectCornerPoints grows the box with hasBlackOnEdge and probes corners with
 * findBlackPointOnLine, reporting any failure as NotFoundException.
 */
package app.detector;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class AztecCornerDetector {
   public final BitMatrix matrix;
   /**
    * Bounds of the starting square; detectCornerPoints copies them into locals, so every call
    * begins from the same square.
    */
   public final int top;
   public final int left;
   public final int right;
   public final int bottom;
   public final int width;
   public final int height;

   public AztecCornerDetector(BitMatrix matrix) throws NotFoundException {
      // Uses a square of size 10 at the image centre; a matrix too small to hold it inside the
      // border makes the other constructor throw.
      this(matrix, 10, matrix.getWidth() / 2, matrix.getHeight() / 2);
   }

   public final ResultPoint[] detectCornerPoints() throws NotFoundException {
      boolean shouldContinue = true;
      boolean outOfBounds = false;
      int left = this.left;
      int right = this.right;
      int top = this.top;
      int bottom = this.bottom;
      // Each flag records whether that side has ever hit black. Until it has, the side keeps
      // moving outward over white lines; afterwards it moves only while its current line holds
      // black. The flags persist across rounds, so later rounds move a side only past black.
      boolean rightChanged = false;
      boolean topChanged = false;
      boolean leftChanged = false;
      boolean bottomChanged = false;

      // Grow the square one pixel at a time until no edge touches a black pixel
      while (shouldContinue) {
         // Another round runs only if some side moved past a black line; moves over white before
         // the first hit do not count.
         shouldContinue = false;

         boolean blackFound = true;
         // The right side is the column x = right, scanned from top to bottom; reaching x == width
         // ends the loop and leads to the out-of-bounds exit.
         while ((blackFound || !rightChanged) && right < this.width) {
            blackFound = this.hasBlackOnEdge(top, bottom, right, false);
            if (blackFound) {
               right++;
               shouldContinue = true;
               rightChanged = true;
            } else if (!rightChanged) {
               right++;
            }
         }

         // Each later side is grown only while every earlier side is still inside the image; any
         // side leaving it falls through to the out-of-bounds exit.
         if (right < this.width) {
            blackFound = true;
            while ((blackFound || !bottomChanged) && bottom < this.height) {
               blackFound = this.hasBlackOnEdge(left, right, bottom, true);
               if (blackFound) {
                  bottom++;
                  shouldContinue = true;
                  bottomChanged = true;
               } else if (!bottomChanged) {
                  bottom++;
               }
            }

            if (bottom < this.height) {
               blackFound = true;
               while ((blackFound || !leftChanged) && left >= 0) {
                  blackFound = this.hasBlackOnEdge(top, bottom, left, false);
                  if (blackFound) {
                     left--;
                     shouldContinue = true;
                     leftChanged = true;
                  } else if (!leftChanged) {
                     left--;
                  }
               }

               if (left >= 0) {
                  blackFound = true;
                  while ((blackFound || !topChanged) && top >= 0) {
                     blackFound = this.hasBlackOnEdge(left, right, top, true);
                     if (blackFound) {
                        top--;
                        shouldContinue = true;
                        topChanged = true;
                     } else if (!topChanged) {
                        top--;
                     }
                  }

                  if (top >= 0) {
                     continue;
                  }
               }
            }
         }

         // An edge left the image
         outOfBounds = true;
         break;
      }

      if (outOfBounds) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         // Width of the final box, the upper limit for the diagonal offset in each corner search.
         int distance = right - left;

         // Search near each corner for the first black point on a short diagonal
         ResultPoint bottomLeftPoint = null;
         ResultPoint topLeftPoint = null;
         ResultPoint topRightPoint = null;
         ResultPoint bottomRightPoint = null;
         // Offset i moves the probe line further into the corner: at i = 1 the line from (left,
         // bottom - 1) to (left + 1, bottom) has length about 1.41, rounds to one step and samples
         // only (left, bottom - 1).
         for (int i = 1; bottomLeftPoint == null && i < distance; i++) {
            bottomLeftPoint = this.findBlackPointOnLine(left, bottom - i, left + i, bottom);
         }
         if (bottomLeftPoint == null) {
            throw NotFoundException.getNotFoundInstance();
         }
         for (int i = 1; topLeftPoint == null && i < distance; i++) {
            topLeftPoint = this.findBlackPointOnLine(left, top + i, left + i, top);
         }
         if (topLeftPoint == null) {
            throw NotFoundException.getNotFoundInstance();
         }
         for (int i = 1; topRightPoint == null && i < distance; i++) {
            topRightPoint = this.findBlackPointOnLine(right, top + i, right - i, top);
         }
         if (topRightPoint == null) {
            throw NotFoundException.getNotFoundInstance();
         }
         for (int i = 1; bottomRightPoint == null && i < distance; i++) {
            bottomRightPoint = this.findBlackPointOnLine(right, bottom - i, right - i, bottom);
         }
         if (bottomRightPoint == null) {
            throw NotFoundException.getNotFoundInstance();
         } else {
            // Shift each corner by one pixel
            float brX = bottomRightPoint.getX();
            float brY = bottomRightPoint.getY();
            float blX = bottomLeftPoint.getX();
            float blY = bottomLeftPoint.getY();
            float trX = topRightPoint.getX();
            float trY = topRightPoint.getY();
            float tlX = topLeftPoint.getX();
            float tlY = topLeftPoint.getY();
            // The offsets depend on which half of the image the bottom-right point lies in; in the
            // else branch each point moves one pixel toward the box centre. Both arrays are
            // ordered top-left, bottom-left, top-right, bottom-right.
            if (brX < (float) this.width / 2.0F) {
               return new ResultPoint[]{
                     new ResultPoint(tlX - 1.0F, tlY + 1.0F),
                     new ResultPoint(blX + 1.0F, blY + 1.0F),
                     new ResultPoint(trX - 1.0F, trY - 1.0F),
                     new ResultPoint(brX + 1.0F, brY - 1.0F)
               };
            } else {
               return new ResultPoint[]{
                     new ResultPoint(tlX + 1.0F, tlY + 1.0F),
                     new ResultPoint(blX + 1.0F, blY - 1.0F),
                     new ResultPoint(trX - 1.0F, trY + 1.0F),
                     new ResultPoint(brX - 1.0F, brY - 1.0F)
               };
            }
         }
      }
   }

   /**
    * Samples round(length) evenly spaced points from the start toward the end, rounding each to a
    * pixel, and returns the first black one or null. The end point is never sampled, and a line
    * whose rounded length is zero samples nothing and returns null.
    */
   public final ResultPoint findBlackPointOnLine(float startX, float startY, float endX, float endY) {
      double xDistance = startX - endX;
      double yDistance = startY - endY;
      double dist = Math.sqrt(yDistance * yDistance + xDistance * xDistance);
      int steps = MathUtils.round((float) dist);
      float dx = (endX - startX) / (float) steps;
      float dy = (endY - startY) / (float) steps;
      for (int i = 0; i < steps; i++) {
         int x = MathUtils.round((float) i * dx + startX);
         int y = MathUtils.round((float) i * dy + startY);
         if (this.matrix.get(x, y)) {
            return new ResultPoint(x, y);
         }
      }
      return null;
   }

   public AztecCornerDetector(BitMatrix matrix, int squareSize, int centerX, int centerY) throws NotFoundException {
      this.matrix = matrix;
      this.height = matrix.getHeight();
      this.width = matrix.getWidth();
      // With squareSize 10 and centre (50, 40), halfSize is 5, so the square spans x 45..55 and y
      // 35..45; integer division means size 11 gives the same square.
      int halfSize = squareSize / 2;
      this.left = centerX - halfSize;
      this.right = centerX + halfSize;
      this.top = centerY - halfSize;
      this.bottom = centerY + halfSize;
      // Rejects a square touching or crossing the border, so growth starts fully inside the
      // matrix.
      if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   /**
    * Returns true if any pixel is black; horizontal scans row fixed for x from start to end,
    * otherwise column fixed for y from start to end, both ends included.
    */
   public final boolean hasBlackOnEdge(int start, int end, int fixed, boolean horizontal) {
      if (horizontal) {
         for (int i = start; i <= end; i++) {
            if (this.matrix.get(i, fixed)) {
               return true;
            }
         }
      } else {
         for (int i = start; i <= end; i++) {
            if (this.matrix.get(fixed, i)) {
               return true;
            }
         }
      }
      return false;
   }
}
