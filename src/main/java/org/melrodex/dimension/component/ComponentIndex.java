/*
 * Counts up ids: next returns the current value and then increments it, so starting from 5 it
 * gives 5, then 6.
 */
package org.melrodex.dimension.component;

public class ComponentIndex {
  private long index;

  public ComponentIndex(final long index) {
    this.index = index;
  }

  public long getIndex() {
    return index;
  }

  public long next() {
    return index++;
  }
}
