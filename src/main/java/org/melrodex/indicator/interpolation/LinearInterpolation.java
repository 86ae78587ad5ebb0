/*
 * Fills a gap on the straight line between the nearest known points on each side, giving NaN when
 * either side has none.
 */
package org.melrodex.indicator.interpolation;

public class LinearInterpolation extends Interpolation {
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

    // Example: 10 at index 1 and 40 at index 4, asked for index 2, give slope 10 and result 20.
    double slope = (getValue(right) - getValue(left)) / (right - left);
    return getValue(left) + slope * (index - left);
  }

  @Override
  public String getName() {
    return "Linear";
  }
}
