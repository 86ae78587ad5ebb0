/*
 * A checked exception for dimension errors, with the message prefixed by this class's fully
 * qualified name.
 */
package org.melrodex.dimension;

public class DimensionException extends Exception {

  private static final long serialVersionUID = -4413813076709854360L;

  public DimensionException(final String message) {
    super(DimensionException.class.getName() + ":" + message);
  }
}
