/*
 * Encodes events into compact tuples and passes them to a session writer. Each event gets an id
 * counting up from 0, and each of its tuples is translated into number codes from one lookup table
 * that the session shares. commit and close give that table to the writer, so its codes stay the
 * same for all events in the session.
 */
package org.melrodex.datastore;

public class Session{

	private final String id;
	private final DataStore dataStore;
	private final SessionWriter sessionWriter;
	private final LookUpTable lookUpTable;
	private int eventCount = 0;

    public Session(String id, DataStore dataStore, SessionWriter sessionWriter) {
        this.id = id;
        this.dataStore = dataStore;
        this.sessionWriter = sessionWriter;
        lookUpTable = new LookUpTable();
    }

	public String getId() {
		return id;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public void register(Event event) {
        // setId rewrites the tuple subjects to this id, so every converted tuple matches the
        // subject of the BinaryTupleList and is accepted.
        int eventId = eventCount++;
        event.setId(eventId+"");
        BinaryTupleList tupleList = new BinaryTupleList(eventId);
        for (Tuple tuple: event.getTupleList()){
            tupleList.add(convertToBinaryTuple(eventId, tuple));
        }
        sessionWriter.register(tupleList);
	}

    private BinaryTuple convertToBinaryTuple(int eventId, Tuple tuple) {
        // A double tuple becomes a value tuple with a negative predicate code. Any other tuple is
        // cast to StringTuple and gets a positive predicate code and an object code. On a fresh
        // table these codes are -1, 1 and 33001.
        if (tuple instanceof DoubleTuple) {
            double value = ((DoubleTuple) tuple).getObjectInDouble();
            short predicate = lookUpTable.putPredicateOfAValue(tuple.getPredicate());
            return new ValueBinaryTuple(eventId, predicate, value);
        }
        return new MemberBinaryTuple(eventId,
                lookUpTable.putPredicateOfASubject(tuple.getPredicate()),
                lookUpTable.putObject(((StringTuple)tuple).getObject()));
    }

	public void register(Event[] events) {
		for (Event event : events) {
			register(event);
		}
	}

	public void commit() {
        sessionWriter.flush(lookUpTable);
	}

	public boolean hasEvents() {
		return eventCount > 0;
	}

	public void close() {
        sessionWriter.close(lookUpTable);
	}
}
