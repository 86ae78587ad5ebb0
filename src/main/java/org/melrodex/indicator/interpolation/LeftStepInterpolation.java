/*
 * Fills a gap with the nearest known value before it, e.g. [2, NaN, NaN] at index 2 gives 2; it
 * gives NaN if there is none.
 */
package org.melrodex.indicator.interpolation;

public class LeftStepInterpolation extends Interpolation {
  @Override
  protected double doInterpolation(int index) {
    int left = searchLeft(index);
    if (left == NOT_FOUND) {
      return Double.NaN;
    }

    return getValue(left);
  }

  @Override
  public String getName() {
    return "LeftStep";
  }
}
