/*
 * Records one dictionary entry for a language as tuples on the event's id: a type marker, the
 * language, and a tuple whose predicate is the entry key and whose object is its value. getKey
 * finds the key among the predicate names, and getValue reads the value stored under it.
 */
package org.melrodex.datastore.events;

import org.melrodex.datastore.Event;
import org.melrodex.datastore.EventFactory;
import org.melrodex.datastore.StringTuple;
import org.melrodex.datastore.TupleList;

public class DictionaryEntryAdded extends Event{
	private static final String LANGUAGE = "language";

    public DictionaryEntryAdded(String language, String key, String value) {
        getTupleList().add(new StringTuple(getId(), INSTANCE_OF, EventFactory.DICTIONARY));
        getTupleList().add(new StringTuple(getId(), LANGUAGE, language));
        getTupleList().add(new StringTuple(getId(), key, value));
    }

    public DictionaryEntryAdded(TupleList tupleList) {
        super(tupleList);
    }

    public String getLanguage() {
        return getTupleList().getPredicateValues(LANGUAGE).get(0);
    }

    public String getKey() {
        return getTupleList().getPredicates(INSTANCE_OF, LANGUAGE).get(0);
    }

    public String getValue() {
        // Depends on getKey, because the key is stored as a predicate name rather than under a
        // fixed predicate.
        return getTupleList().getPredicateValues(getKey()).get(0);
    }
}
