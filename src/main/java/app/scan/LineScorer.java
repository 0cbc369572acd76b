/*
 * Scores a straight segment on a ZXing BitMatrix by walking it with integer Bresenham steps and
 * counting how often the bit value flips along the way. The constructor also builds a
 * WhiteRectangleDetector over the same matrix, so it can throw NotFoundException. ScoredLine
 * carries the original endpoints with that flip count, and ScoreComparator orders such lines by
 * count. incrementCount is a separate tally helper for points kept in a HashMap.
 */
package app.scan;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class LineScorer {
  public final BitMatrix bitMatrix;
  public final WhiteRectangleDetector detector;

  public LineScorer(BitMatrix bitMatrix) throws NotFoundException {
    this.bitMatrix = bitMatrix;
    detector = new WhiteRectangleDetector(bitMatrix);
  }

  /**
   * Raises the tally for point by one, starting at 1 when the key is absent; lookups depend on
   * ResultPoint's equals and hashCode.
   */
  public static void incrementCount(HashMap<ResultPoint, Integer> table, ResultPoint point) {
    Integer count = table.get(point);
    table.put(point, count == null ? 1 : 1 + count);
  }

  public static final class ScoredLine {
    public final ResultPoint start;
    public final ResultPoint end;
    public final int count;

    public ScoredLine(ResultPoint start, ResultPoint end, int count) {
      this.start = start;
      this.end = end;
      this.count = count;
    }

    @Override
    public String toString() {
      return start + "/" + end + "/" + count;
    }
  }

  public static final class ScoreComparator implements Comparator<ScoredLine>, Serializable {
    @Override
    public int compare(ScoredLine a, ScoredLine b) {
      // Negative when a has fewer flips, so a sort with this comparator puts the lowest count
      // first.
      return (a.count - b.count);
    }
  }
  
  /**
   * True only for points inside the half-open ranges [0, width) and [0, height).
   */
  public final boolean isInside(ResultPoint p) {
	  return (p.getX() >= 0 && p.getX() < bitMatrix.getWidth())
			  && (p.getY() >= 0 && p.getY() < bitMatrix.getHeight());
  }
  
  // Walks the line with Bresenham's algorithm and counts the colour changes along it.
  public ScoredLine scoreLine(ResultPoint startPoint, ResultPoint endPoint) {
	  // Coordinates are truncated to ints, so 2.9 becomes 2.
	  int x1 = (int)startPoint.getX();
	  int y1 = (int)startPoint.getY();
	  
	  int x2 = (int)endPoint.getX();
	  int y2 = (int)endPoint.getY();
	  
	  // When the line is steeper than 45 degrees the axes are swapped, so x always advances by one
	  // per step and y by at most one; reads map back through (steep ? y : x).
	  boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
	  
	  if(steep) {
		  int temp;
		  temp = x1;
		  x1 = y1;
		  y1 = temp;
		  
		  temp = x2;
		  x2 = y2;
		  y2 = temp;
	  }
	  
	  int dx = Math.abs(x2 - x1);
	  int dy = Math.abs(y2 - y1);
	  
	  // Error starts at -dx/2, rounded down by the arithmetic shift (dx = 5 gives -3), so y steps
	  // at mid-pixel crossings.
	  int err = ( -dx ) >> 1;
	  int ystep;
	  int xstep;
	  int changes = 0;
	  
	  if(y1 < y2)
		  ystep = 1;
	  else
		  ystep = -1;
	  
	  if(x1 < x2)
		  xstep = 1;
	  else
		  xstep = -1;
	  
	  int x = x1;
	  int y = y1;

	  int x2b = x2;
	  
	  // Seeds the comparison with the start pixel, so the first iteration never counts a flip.
	  boolean lastPixel = bitMatrix.get((steep ? y : x) , (steep ? x : y));
	      
	  // Stops before sampling x2 itself: for (0,0) to (4,0) only x = 0..3 are read.
	  while(x != x2b) {
	      boolean firstPixel = bitMatrix.get(((steep ? y : x)), (steep ? x : y));
	      
	      if(firstPixel != lastPixel) {
	          changes++;
	          lastPixel = firstPixel;
	      }
	      
	      err = err + dy;
	      
	      if(err > 0) {
	    	  // Ends the walk early once y has already reached y2 and would step past it.
	    	  if(y == y2)
	    		  break;
	          
	          y = y + ystep;
	          err = err - dx;
	      }
	      x = x + xstep;
	  }
	  // Returns the caller's original float points, not the swapped or truncated ones.
	  return new ScoredLine(startPoint, endPoint, changes);
  }
  
}
