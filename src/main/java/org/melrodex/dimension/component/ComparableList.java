/*
 * A list of comparables whose contains matches when compareTo returns zero, not when equals is
 * true.
 */
package org.melrodex.dimension.component;

import java.util.ArrayList;

public class ComparableList extends ArrayList<Comparable> {

  private static final long serialVersionUID = -6890557676834330045L;

  public boolean contains(final Comparable<?> compValue) {
    for (Comparable value : this) {
      // Each stored value must be comparable with the argument; for example, a String compared
      // with an Integer throws ClassCastException.
      if (value.compareTo(compValue) == 0) {
        return true;
      }
    }
    return false;
  }

  public Comparable<?>[] toArray() {
    return super.toArray(new Comparable[size()]);
  }
}
