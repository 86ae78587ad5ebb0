/*
 * Base list that skips elements already present by equals and finds elements by exact name,
 * returning the first match or null.
 */
package org.melrodex.nameable;

import java.util.ArrayList;

public abstract class NameableList<T extends Nameable> extends ArrayList<T> {
	private static final long serialVersionUID = -4953460322352563772L;

	// functions
	public T search(String name) {
		for(T element:this)
			if (element.getName().equals(name))
				return element;
		
		return null;
	}
	
	abstract public T[] toArray();

	@Override
	public boolean add(T e) {
		// A rejected duplicate returns false instead of being added twice.
		if (contains(e))
			return false;
		else 
			return super.add(e);
	} 
	
	public void add(T[] e) {
		for(T t:e)
			add(t);	
	}
}
