/*
 * Base of events: an id and a tuple list whose subject is kept equal to that id.
 */
package org.melrodex.datastore;

import java.util.UUID;

public abstract class Event {
    
	protected static final String INSTANCE_OF = "instanceof";
	private String id;
	private final TupleList tupleList;

    public Event() {
        super();
        // Starts with an empty id. setId assigns the real id and also rewrites the subject of
        // every tuple.
        this.id = "";
        this.tupleList = new TupleList(id);
    }

    public Event(TupleList tupleList) {
    	// The id is taken from the tuple list's subject.
    	this.id = tupleList.getSubject();
    	this.tupleList = tupleList;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        tupleList.setSubject(id);
    }

    public TupleList getTupleList() {
        return tupleList;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }
    
    @Override
    public String toString() {
    	String result = "";
    	for (Tuple tuple : getTupleList()){
    		result = result + tuple.toString() + "\n";
    	}
    	return result;
    }
}
