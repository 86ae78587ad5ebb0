/*
 * Decodes a binary session stream into events. Each record is an int subject, a short predicate
 * id, and an object that is either an int member id or a double. readLine turns one record into
 * the text "subject;predicate;object" that StringTuple parses. The constructor reads the first
 * record ahead. nextEvent then groups consecutive tuples into one TupleList until add refuses one.
 * End of data shows up as a failed read, which sets the look-ahead to null.
 */
package org.melrodex.datastore.ext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.melrodex.datastore.Event;
import org.melrodex.datastore.EventFactory;
import org.melrodex.datastore.EventList;
import org.melrodex.datastore.ReverseLookUpTable;
import org.melrodex.datastore.StringTuple;
import org.melrodex.datastore.TupleList;

public class SessionInputStream {
    private final DataInputStream inputStream;
    private ReverseLookUpTable lookUpTable;
    private String currentLine;

    public SessionInputStream(InputStream inputStream, ReverseLookUpTable lookUpTable) {
        this.inputStream = new DataInputStream(inputStream);
        this.lookUpTable = lookUpTable;
        // Reads ahead so that currentLine already holds the first record when nextEvent is first
        // called.
        this.readLine();
    }

    public Event[] read() {
        try {
            EventList eventList = new EventList();
            readEvents(eventList);
            return eventList.toArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns an empty array, and events already read are discarded.
            return new Event[0];
        }
    }

    private void readEvents(EventList eventList) throws IOException {
        Event event = this.nextEvent();
        while (event != null) {
            eventList.add(event);
            event = this.nextEvent();
        }
    }

    public Event nextEvent() {
        if(currentLine == null) {
            return null;
        }
        TupleList tupleList = new TupleList(this.getId(currentLine));
        while (this.currentLine != null) {
            StringTuple tuple = new StringTuple(this.currentLine);
            if (!tupleList.add(tuple)) {
                // The refused tuple is not consumed: currentLine still holds it, so the next call
                // starts a new event with its subject.
                break;
            }
            this.readLine();
        }
        return EventFactory.getEvent(tupleList);
    }

    private String getId(String line) {
        return new StringTuple(line).getSubject();
    }

    private void readLine() {
        try {
            String subject = this.inputStream.readInt() + "";
            short sPredicate = this.inputStream.readShort();
            // The predicate id is looked up in the table whatever its sign.
            String predicate = this.lookUpTable.get((int) sPredicate);
            // non-negative predicate ids carry a looked-up member, negative ones a double value
            if (sPredicate >= 0) {
                // A record (12, 5, 40) becomes "12;" plus the names of ids 5 and 40 from the
                // table, separated by ";".
                this.currentLine = subject + ";" + predicate + ";" + this.lookUpTable.get(this.inputStream.readInt());
            } else {
                this.currentLine = subject + ";" + predicate + ";" + this.inputStream.readDouble();
            }
        } catch (IOException e) {
            // EOFException at the end of data also lands here, so null means either end of data or
            // a read error.
            this.currentLine = null;
        }
    }

    public void close() {
        try {
            this.inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
