/*
 * A checked exception for category errors, with the message prefixed by this class's fully
 * qualified name.
 */
package org.melrodex.dimension.category;

public class CategoryException extends Exception {

  private static final long serialVersionUID = -4413813076709854360L;

  public CategoryException(final String message) {
    super(CategoryException.class.getName() + ":" + message);
  }
}
