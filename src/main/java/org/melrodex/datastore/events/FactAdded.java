/*
 * Stores a fact event for a cube: the constructor records the type marker, the cube and a
 * formatted timestamp. putComponent and putMeasure append tuples whose predicate names carry a
 * one-character prefix. The map getters find those tuples by prefix and strip it, so "#" marks
 * dimension-to-component-key pairs and "@" marks numeric measures. Dates are written and parsed
 * with the same formatter, so getDate only succeeds on text in that pattern.
 */
package org.melrodex.datastore.events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.melrodex.datastore.DoubleTuple;
import org.melrodex.datastore.Event;
import org.melrodex.datastore.EventFactory;
import org.melrodex.datastore.StringTuple;
import org.melrodex.datastore.TupleList;

public class FactAdded extends Event{
	private static final String TIME = "time";
    private static final String CUBE = "cube";
    private static final String COMPONENT_MARK = "#";
    private static final String MEASURE_MARK = "@";
    /**
     * Day/month/year, 24-hour time, and milliseconds after a comma; the constructor formats with
     * this one pattern and getDate parses with it.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss,SSS");

    public FactAdded(String cube, Date date) {
        getTupleList().add(new StringTuple(getId(), INSTANCE_OF, EventFactory.FACT));
        getTupleList().add(new StringTuple(getId(), CUBE, cube));
        getTupleList().add(new StringTuple(getId(), TIME, DATE_FORMATTER.format(date)));
    }

    public FactAdded(TupleList tupleList) {
        super(tupleList);
    }

    public String getCube() {
        return getTupleList().getPredicateValues(CUBE).get(0);
    }

    public Date getDate() {
        try {
            return DATE_FORMATTER.parse(getTupleList().getPredicateValues(TIME).get(0));
        } catch (ParseException e) {
            // A stored time that does not match the pattern surfaces as an unchecked exception
            // rather than a checked one.
            throw new RuntimeException("Error parsing dates: wrong serializing?");
        }
    }

    /**
     * Components are predicates prefixed with "#", which is stripped. Only the first value of each
     * predicate is kept.
     */
    public HashMap<String, String> getComponentsMap() {
        HashMap<String, String> componentsMap = new HashMap<>();
        for(String predicate : getTupleList().getPredicatesStartWith(COMPONENT_MARK))
            componentsMap.put(predicate.substring(COMPONENT_MARK.length()), getTupleList().getPredicateValues(predicate).get(0));
        return componentsMap;
    }

    public HashMap<String, String> getMeasuresMap() {
        HashMap<String, String> measuresMap = new HashMap<>();
        for(String predicate : getTupleList().getPredicatesStartWith(MEASURE_MARK))
            measuresMap.put(predicate.substring(MEASURE_MARK.length()), getTupleList().getPredicateValues(predicate).get(0));
        return measuresMap;
    }

    public void putComponent(String dimension, String componentKey) {
        // For example, putComponent("city", "k1") adds predicate "#city", which getComponentsMap
        // reads back as city→k1.
        getTupleList().add(new StringTuple(getId(), COMPONENT_MARK + dimension, componentKey));
    }

    public void putMeasure(String metric, Double value) {
        getTupleList().add(new DoubleTuple(getId(), MEASURE_MARK + metric, value));
    }
}
