/*
 * Rebuilds an event from its tuples by choosing a subclass from its instanceof value and calling
 * that subclass's constructor, which takes a TupleList.
 */
package org.melrodex.datastore;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.events.DictionaryEntryAdded;
import org.melrodex.datastore.events.FactAdded;
import org.melrodex.datastore.events.MarkAdded;

public class EventFactory {

	public static Event getEvent(TupleList tupleList) {
		try {
			// Uses the first instanceof value as the key. A missing predicate, an unknown key or a
			// class without that constructor causes an exception, which is printed, and null is
			// returned.
			Class<?> eventClass = classMap.get(tupleList.getPredicateValues(Event.INSTANCE_OF).get(0));
			Constructor<?> constructor = eventClass.getConstructor(TupleList.class);
			return (Event) constructor.newInstance(tupleList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HashMap<String, Class<?>> classMap = new HashMap<String, Class<?>>();

	public static final String COMPONENT = "component";
	public static final String FACT = "fact";
	public static final String MARK = "mark";
	public static final String DICTIONARY = "dictionaryentry";

	static {
		classMap.put(COMPONENT, ComponentAdded.class);
		classMap.put(FACT, FactAdded.class);
		classMap.put(MARK, MarkAdded.class);
		classMap.put(DICTIONARY, DictionaryEntryAdded.class);
	}

}
