package org.melrodex.dictionary;

/**
 * Key-value store behind Dictionary. A null from get is read by Dictionary as "ask the next
 * delegate".
 */
public interface DictionaryDelegate {
  /**
   * Whether the content of the delegate is persistent
   * or not.
   *
   * @return <i>true</i> if the delegate has an underlying
   *         persistent data store, <i>false</i> if the
   *         content is volatile.
   */
  boolean isPersistent();

  void put(final String key, final String value);

  String get(final String key);

  void save();
}
