/*
 * A name-searchable list of components with a linear lookup by the first value of each component's
 * key feature.
 */
package org.melrodex.dimension.component;

import org.melrodex.nameable.NameableList;

public class ComponentList extends NameableList<Component> {

  private static final long serialVersionUID = -6890557676834330045L;
  private static final String KEY = "key";

  public Component[] toArray() {
    return super.toArray(new Component[size()]);
  }

  public Component searchByKey(final String key) {
    for (Component element : this) {
      // Every component scanned must have at least one key value, because an empty array here
      // throws ArrayIndexOutOfBoundsException. Only the first key value is compared.
      if (element.getValues(KEY)[0].equals(key))
        return element;
    }
    return null;
  }
}
