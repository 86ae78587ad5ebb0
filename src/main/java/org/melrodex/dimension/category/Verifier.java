/*
 * A test that decides whether a component id belongs to a category.
 */
package org.melrodex.dimension.category;

public interface Verifier {
  boolean verify(long componentId);
}
