/*
 * Read-only indexed sequence of doubles, with NaN marking a missing point.
 */
package org.melrodex.indicator.interpolation;

public interface PointSet {
  double get(int index);

  int size();
}
