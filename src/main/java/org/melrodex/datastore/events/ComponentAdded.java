/*
 * Builds and reads a component event stored as tuples on the event's id. The constructor writes a
 * type marker, the dimension and the key, and later put calls append feature tuples. Each getter
 * queries that same tuple list by predicate name, so an instance rebuilt from a TupleList answers
 * the same calls.
 */
package org.melrodex.datastore.events;

import org.melrodex.datastore.DoubleTuple;
import org.melrodex.datastore.Event;
import org.melrodex.datastore.EventFactory;
import org.melrodex.datastore.StringTuple;
import org.melrodex.datastore.TupleList;

public class ComponentAdded extends Event{
	private static final String DIMENSION = "dimension";
    private static final String KEY_FEATURE = "key";
    public static final String VALUE_SEPARATOR = "#";

    public ComponentAdded(String dimension, String key) {
        getTupleList().add(new StringTuple(getId(), INSTANCE_OF, EventFactory.COMPONENT));
        getTupleList().add(new StringTuple(getId(), DIMENSION, dimension));
        getTupleList().add(new StringTuple(getId(), KEY_FEATURE, key));
    }

    public ComponentAdded(TupleList tupleList) {
        super(tupleList);
    }

    public String getDimension() {
        return getTupleList().getPredicateValues(DIMENSION).get(0);
    }

    public String[] getFeatureNames() {
        return getTupleList().getPredicates(DIMENSION, INSTANCE_OF).toArray(new String[0]);
    }

    public String[] getValues(String featureName) {
        return getTupleList().getPredicateValues(featureName).toArray(new String[0]);
    }

    /**
     * Several values go into one tuple, so put(f, "a", "b") stores the single string "a#b" under
     * f. getValues does not split it back apart.
     */
    public void put(String feature, String... values) {
        getTupleList().add(new StringTuple(getId(), feature, buildValue(values)));
    }

    private String buildValue(String[] values) {
        StringBuilder result = new StringBuilder();
        for(String value : values)
            result.append(VALUE_SEPARATOR).append(value);
        // substring(1) drops the separator that precedes the first value. With no values the
        // builder is empty, and substring(1) throws.
        return result.toString().substring(1);
    }

    public void put(String feature, double value) {
        getTupleList().add(new DoubleTuple(getId(), feature, value));
    }

}
