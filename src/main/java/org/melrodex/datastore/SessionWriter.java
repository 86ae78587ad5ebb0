package org.melrodex.datastore;

/**
 * Takes each event's encoded tuples, and takes the lookup table on flush and close.
 */
public abstract class SessionWriter {

	public abstract void register(BinaryTupleList tupleList);

	public abstract void flush(LookUpTable lookUpTable);

    public abstract void close(LookUpTable lookUpTable);

}
