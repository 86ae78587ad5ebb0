/*
 * A checked exception for dictionary errors, with the message prefixed by this class's fully
 * qualified name.
 */
package org.melrodex.dictionary;

public class DictionaryException extends Exception {

  private static final long serialVersionUID = -4413813076709854360L;

  public DictionaryException(final String message) {
    super(DictionaryException.class.getName() + ":" + message);
  }
}
