/*
 * Base for filling gaps in a PointSet, where NaN marks a missing point. Known values pass through
 * unchanged, and only NaN slots are handed to the subclass, which uses the neighbour searches to
 * find the nearest known points.
 */
package org.melrodex.indicator.interpolation;

import org.melrodex.nameable.Nameable;

public abstract class Interpolation implements Nameable {
  private PointSet pointSet;
  protected final static int NOT_FOUND = -1;
  
  public PointSet getPointSet() {
    return pointSet;
  }

  public void setPointSet(PointSet pointSet) {
    this.pointSet = pointSet;
  }

  /**
   * setPointSet must be called first, otherwise getValue has no data to read.
   */
  public double interpolate(int index) {
    double value = getValue(index);
    if(!Double.isNaN(value)) {
      return value;
    }
    
    return doInterpolation(index);
  }

  protected abstract double doInterpolation(int index);

  protected double getValue(int index) {
    return pointSet.get(index);
  }

  /**
   * Scans from index minus one down to zero; the search never looks at index itself.
   */
  protected int searchLeft(int index) {
    while(index > 0){
      index--;
      if(!Double.isNaN(getValue(index))) {
        return index;
      }
    }
    return NOT_FOUND;
  }

  protected int searchRight(int index) {
    while(index < pointSet.size() - 1){
      index++;
      if(!Double.isNaN(getValue(index))) {
        return index;
      }
    }
    return NOT_FOUND;    
  }
}
