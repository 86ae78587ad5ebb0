/*
 * A name-searchable list of dimensions whose toArray returns a Dimension array sized to the list.
 */
package org.melrodex.dimension;

import org.melrodex.nameable.NameableList;

public class DimensionList extends NameableList<Dimension> {

  private static final long serialVersionUID = -8558481395951211919L;

  public Dimension[] toArray() {
    return super.toArray(new Dimension[size()]);
  }
}
