/*
 * Fills a gap with the value of the nearer known neighbour, or NaN when either side has none.
 */
package org.melrodex.indicator.interpolation;

public class MiddleStepInterpolation extends Interpolation {
  @Override
  protected double doInterpolation(int index) {
    int left = searchLeft(index);
    if (left == NOT_FOUND) {
      return Double.NaN;
    }

    int right = searchRight(index);
    if (right == NOT_FOUND) {
      return Double.NaN;
    }

    int distanceToLeft = index - left;
    int distanceToRight = right - index;
    // Ties go right: known points at 1 and 3 give index 2 the value at 3.
    return distanceToLeft < distanceToRight ? getValue(left) : getValue(right);
  }

  @Override
  public String getName() {
    return "MiddleStep";
  }
}
