/*
 * Fills a gap with the nearest known value after it, giving NaN when no later point is known.
 */
package org.melrodex.indicator.interpolation;

public class RightStepInterpolation extends Interpolation {
  @Override
  protected double doInterpolation(int index) {
    int right = searchRight(index);
    if (right == NOT_FOUND) {
      return Double.NaN;
    }

    return getValue(right);
  }

  @Override
  public String getName() {
    return "RightStep";
  }
}
