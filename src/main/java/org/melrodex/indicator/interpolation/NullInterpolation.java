/*
 * Leaves gaps unfilled: doInterpolation returns the stored value, which is NaN when reached
 * through interpolate.
 */
package org.melrodex.indicator.interpolation;

public class NullInterpolation extends Interpolation {
  @Override
  protected double doInterpolation(int index) {
    return getValue(index);
  }

  @Override
  public String getName() {
    return "Null";
  }
}
