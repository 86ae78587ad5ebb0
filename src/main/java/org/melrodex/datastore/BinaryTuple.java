/*
 * Base of encoded tuples: an int subject and a short predicate code, which subclass constructors
 * set.
 */
package org.melrodex.datastore;

public class BinaryTuple {
    public static final String INTRA_TUPLE_SEPARATOR = ";";
    protected int subject;
    protected short predicate;
	
    public int getSubject() {
        return subject;
    }

    public short getPredicate() {
        return predicate;
    }
}
