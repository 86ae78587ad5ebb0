/*
 * A tuple whose object is a number, built either from its parts or from a serialized line.
 */
package org.melrodex.datastore;

public class DoubleTuple extends Tuple {

    private String subject;
    private final String predicate;
    private final double object;

    public DoubleTuple(String subject, String predicate, double object) {
        super();

        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
    }

    public DoubleTuple(String serializedTuple) {
        super();
        // Line breaks are removed before splitting on ";", so "ev;price;2.5\n" gives three parts;
        // "a;b;" gives two because Java drops trailing empty parts, and it throws.
        String[] tupleComponents = cleanSerialisedString(serializedTuple).split(INTRA_TUPLE_SEPARATOR);

        if (tupleComponents.length != 3) {
            throw new RuntimeException("Tuple: " + serializedTuple + " does not have the proper format");
        }

        this.subject = tupleComponents[0];
        this.predicate = tupleComponents[1];
        // Double.parseDouble throws NumberFormatException on text that is not a number.
        this.object = Double.parseDouble(tupleComponents[2]);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPredicate() {
        return predicate;
    }

    public double getObjectInDouble() {
        return object;
    }

    /**
     * Returns the number as text: 2.5 gives "2.5", and 2 gives "2.0".
     */
    @Override
    public String getObject() {
        return object + "";
    }

    @Override
    public String toString() {
        return subject + Tuple.INTRA_TUPLE_SEPARATOR + predicate + Tuple.INTRA_TUPLE_SEPARATOR + object;
    }
}
