/*
 * Stores a mark event for a cube. The constructor writes a type marker, the cube, a formatted
 * timestamp, the mark text under the cause predicate and the visibility. putComponent adds
 * "#"-prefixed dimension tuples. Each getter reads the first value of its predicate from the same
 * tuple list, so an instance rebuilt from a TupleList answers them the same way. Dates go through
 * one pattern for both writing and parsing.
 */
package org.melrodex.datastore.events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.melrodex.datastore.Event;
import org.melrodex.datastore.StringTuple;
import org.melrodex.datastore.TupleList;

public class MarkAdded extends Event{
	public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MINUTE = 4;
    public static final int SECOND = 5;

    private static final String TIME = "time";
    private static final String CUBE = "cube";
    private static final String VISIBILITY = "visibility";
    private static final String MARK = "mark";
    private static final String CAUSE = "cause";
    private static final String COMPONENT_MARK = "#";
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss,SSS");

    public MarkAdded(String cube, Date date, String mark, int visibility) {
        // The type marker is this class's own "mark" constant, not a value taken from
        // EventFactory.
        getTupleList().add(new StringTuple(getId(), INSTANCE_OF, MARK));
        getTupleList().add(new StringTuple(getId(), CUBE, cube));
        getTupleList().add(new StringTuple(getId(), TIME, DATE_FORMATTER.format(date)));
        // The mark parameter is kept under the "cause" predicate, which is what getCause reads
        // back.
        getTupleList().add(new StringTuple(getId(), CAUSE, mark));
        // Visibility is kept as text, so visibility 3 is stored as "3", and getVisibility returns
        // that String rather than an int.
        getTupleList().add(new StringTuple(getId(), VISIBILITY, visibility + ""));
    }

    public MarkAdded(TupleList tupleList) {
        super(tupleList);
    }

    public Date getDate() {
        try {
            return DATE_FORMATTER.parse(getTupleList().getPredicateValues(TIME).get(0));
        } catch (ParseException e) {
            // A stored time that does not match the pattern becomes an unchecked exception.
            throw new RuntimeException("Error parsing dates: wrong serializing?");
        }
    }

    public String getCube() {
        return getTupleList().getPredicateValues(CUBE).get(0);
    }

    public String getCause() {
        return getTupleList().getPredicateValues(CAUSE).get(0);
    }

    public String getVisibility() {
        return getTupleList().getPredicateValues(VISIBILITY).get(0);
    }

    /**
     * Component predicates carry a "#" prefix, which is stripped. Only the first value per
     * predicate is kept.
     */
    public HashMap<String, String> getComponentsMap() {
        HashMap<String, String> componentsMap = new HashMap<>();
        for(String predicate : getTupleList().getPredicatesStartWith(COMPONENT_MARK))
            componentsMap.put(predicate.substring(COMPONENT_MARK.length()), getTupleList().getPredicateValues(predicate).get(0));
        return componentsMap;
    }

    public void putComponent(String dimension, String componentKey) {
        // Same "#" prefix scheme that getComponentsMap strips: putComponent("region", "k2") adds
        // "#region", read back as region→k2.
        getTupleList().add(new StringTuple(getId(), COMPONENT_MARK + dimension, componentKey));
    }


}
