/*
 * Maps nameable objects to labels and descriptions through a list of delegates. Writes and saves
 * go only to persistent delegates. Reads try each delegate in the order they were added and return
 * the first non-null value, or null if none has the key. Each key is the object's simple class
 * name, a colon and its name, and descriptions add the DESCRIPTION suffix.
 */
package org.melrodex.dictionary;

import java.util.ArrayList;

import org.melrodex.nameable.Nameable;
import org.melrodex.time.TimeStamp;

public class Dictionary {
  private final static String DESCRIPTION = ":D";

  private final ArrayList<DictionaryDelegate> delegateList;

  public Dictionary() {
    delegateList = new ArrayList<DictionaryDelegate>();
  }


  public void add(final DictionaryDelegate delegate) {
    delegateList.add(delegate);
  }

  public void addLabel(final Nameable source, final String label) {
    addLabel(buildName(source), label);
  }

  public void addLabel(final String name, final String label) {
    for (DictionaryDelegate delegate : delegateList) {
      // Volatile delegates get no writes, so they can only answer lookups for values they already
      // hold.
      if (delegate.isPersistent())
        delegate.put(name, label);
    }
  }

  public void addDescription(final Nameable source, final String description) {
    for (DictionaryDelegate delegate : delegateList) {
      if (delegate.isPersistent())
        delegate.put(buildName(source) + DESCRIPTION, description);
    }
  }

  public String getLabel(final Nameable source) {
    for (DictionaryDelegate delegate : delegateList) {
      final String value = delegate.get(buildName(source));
      if (value != null)
        return value;
    }
    return null;
  }

  public String getLabel(final TimeStamp timeStamp) {
    return null;
  }

  public String getDescription(final Nameable source) {
    for (DictionaryDelegate delegate : delegateList) {
      final String value = delegate.get(buildName(source) + DESCRIPTION);
      if (value != null)
        return value;
    }
    return null;
  }

  public void save() {
    for (DictionaryDelegate delegate : delegateList) {
      if (delegate.isPersistent())
        delegate.save();
    }
  }

  /**
   * For example, a Dimension named Size gives the key "Dimension:Size".
   */
  private String buildName(final Nameable source) {
    return source.getClass().getSimpleName() + ":" + source.getName();
  }
}
