/*
 * Holds one triple whose object is kept as text, made either from three parts or by splitting a
 * serialized line, and written back by toString in the same separated form; only the subject can
 * be changed afterwards.
 */
package org.melrodex.datastore;

public class StringTuple extends Tuple {

    private String subject;
    private final String predicate;
    private final String object;

    public StringTuple(String subject, String predicate, String object) {
        super();

        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
    }

    /**
     * Parses "subject;predicate;object" the same way DoubleTuple does, keeping the object as text.
     */
    public StringTuple(String serializedTuple) {
        super();
        // split drops trailing empty parts, so a line ending in an empty object yields two parts
        // and is refused below, as is any line with a fourth part.
        String[] tupleComponents = cleanSerialisedString(serializedTuple).split(INTRA_TUPLE_SEPARATOR);

        if (tupleComponents.length != 3) {
            throw new RuntimeException("Tuple: " + serializedTuple + " does not have the proper format");
        }

        this.subject = tupleComponents[0];
        this.predicate = tupleComponents[1];
        this.object = tupleComponents[2];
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

    @Override
    public String getObject() {
        return object;
    }

    @Override
    public String toString() {
        return subject + Tuple.INTRA_TUPLE_SEPARATOR + predicate + Tuple.INTRA_TUPLE_SEPARATOR + object;
    }
}
