/*
 * A member identified by a numeric id that stores, under each feature name, a list of values kept
 * as strings. The label feature also serves as the name. setName, and addValue called with that
 * feature, replace the label list with a single entry. getName returns that entry, or an empty
 * string if no label is set. verify matches only this component's own id.
 */
package org.melrodex.dimension.component;

import java.util.HashMap;
import java.util.Set;

import org.melrodex.dimension.Member;
import org.melrodex.feature.Feature;
import org.melrodex.nameable.Nameable;

public class Component extends Member implements Nameable {
  private static final String LABEL = "label";

  private long id;
  private final HashMap<String, ComparableList> values;

  public Component(final long id) {
    this.id = id;
    this.values = new HashMap<String, ComparableList>();
  }

  public long getId() {
    return id;
  }

  public String getName() {
    if (!checkContains(LABEL))
      return "";
    return (String) values.get(LABEL).get(0);
  }

  public void setName(final String name) {
    if (checkContains(LABEL))
      values.get(LABEL).clear();
    else
      values.put(LABEL, new ComparableList());
    values.get(LABEL).add(name);
  }

  public void addValue(final Feature feature, final Comparable value) {
    // A null feature is ignored without changing anything.
    if (feature == null)
      return;
    addValue(feature.getName(), value);
  }

  public void addValue(final String featureName, final Comparable value) {
    // The label is handled before the generic path, so it never holds more than one value.
    if (featureName.equals(LABEL)) {
      setName(value.toString());
      return;
    }

    if (!checkContains(featureName))
      values.put(featureName, new ComparableList());
    // Values are stored as their toString form, so addValue("size", 5) stores "5" and getValues
    // returns Strings.
    values.get(featureName).add(value.toString());
  }

  public void clearValues(final Feature feature) {
    if (feature == null)
      return;
    clearValues(feature.getName());
  }

  public void clearValues(final String featureName) {
    // Clearing leaves the key in place with an empty list, so the feature still appears in
    // getFeatureNames.
    if (checkContains(featureName))
      values.get(featureName).clear();
  }

  public Comparable<?>[] getValues(final Feature feature) {
    if (feature == null)
      return new Comparable[0];
    return getValues(feature.getName());
  }

  public Comparable<?>[] getValues(final String featureName) {
    if (values.containsKey(featureName))
      return values.get(featureName).toArray();
    return new Comparable[0];
  }

  /**
   * Stored entries are Strings compared by compareTo, so value needs to be a String to match. A
   * component without the feature does not contain the value.
   */
  public boolean contains(final String name, final Comparable value) {
    return checkContains(name) && values.get(name).contains(value);
  }

  public String[] getFeatureNames() {
    Set<String> set = values.keySet();
    return set.toArray(new String[set.size()]);
  }

  public boolean verify(final long id) {
    return this.id == id;
  }

  private boolean checkContains(final String key) {
    return values.get(key) != null;
  }
}
