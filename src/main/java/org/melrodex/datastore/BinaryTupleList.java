/*
 * A list of encoded tuples that all belong to one subject, which the constructor fixes.
 */
package org.melrodex.datastore;

import java.util.ArrayList;

public class BinaryTupleList extends ArrayList<BinaryTuple> {

    private static final long serialVersionUID = -5914185139015894591L;
    private long subject;

    public BinaryTupleList(long subject) {
        super();
        this.subject = subject;
    }

    public long getSubject() {
        return subject;
    }

    public boolean add(BinaryTuple tuple) {
        // A tuple with a different subject is refused with false and not stored; its int subject
        // is widened for the comparison.
        if (this.subject != tuple.getSubject()) {
            return false;
        }
        return super.add(tuple);
    }
    
    
    @Override
    public String toString() {
		String toReturn = "";
        for (BinaryTuple tuple: this){
            // Writes one line per tuple as subject;predicate;object, such as "0;-1;2.5"; any tuple
            // that is not a MemberBinaryTuple is read as a ValueBinaryTuple.
            if (tuple instanceof MemberBinaryTuple){
            	toReturn = toReturn + tuple.getSubject() + BinaryTuple.INTRA_TUPLE_SEPARATOR + 
            			tuple.getPredicate() + BinaryTuple.INTRA_TUPLE_SEPARATOR +
            			((MemberBinaryTuple)tuple).getObject() + "\n";
            }else{
            	toReturn = toReturn + tuple.getSubject() + BinaryTuple.INTRA_TUPLE_SEPARATOR +
            			tuple.getPredicate() + BinaryTuple.INTRA_TUPLE_SEPARATOR +
            			((ValueBinaryTuple)tuple).getObject() + "\n";
            }
        }

        return toReturn;
    }
}
