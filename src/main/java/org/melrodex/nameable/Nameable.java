/*
 * Lets any type with a name be searched by NameableList.
 */
package org.melrodex.nameable;

public interface Nameable {
	// functions
	public String getName();
}
