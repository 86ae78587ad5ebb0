/*
 * Abstract base whose verify decides whether a given id matches this member.
 */
package org.melrodex.dimension;

public abstract class Member {
  public abstract boolean verify(long id);
}
