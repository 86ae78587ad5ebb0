package org.melrodex.datastore;

/**
 * The object is a LookUpTable object code, not a value.
 */
public class MemberBinaryTuple extends BinaryTuple {
    private final int object;

    public MemberBinaryTuple(int subject, short predicate, int object) {
        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
    }

    public int getObject() {
        return object;
    }

	@Override
	public String toString() {
		// subject;predicate;object, all as numeric codes.
		return subject + INTRA_TUPLE_SEPARATOR + predicate + INTRA_TUPLE_SEPARATOR + object; 
	}
}
