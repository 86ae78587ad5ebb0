/*
 * An encoded tuple whose object is a plain number and not a code.
 */
package org.melrodex.datastore;

public class ValueBinaryTuple extends BinaryTuple {
    private final double object;

    public ValueBinaryTuple(int subject, short predicate, double object) {
        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
    }

    public double getObject() {
        return object;
    }

	@Override
	public String toString() {
		// Gives subject;predicate;object, for example "0;-1;2.5".
		return subject + INTRA_TUPLE_SEPARATOR + predicate + INTRA_TUPLE_SEPARATOR + object; 
	}
}
