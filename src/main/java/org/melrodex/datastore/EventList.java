/*
 * A list of events whose toArray returns a typed Event array sized to the list.
 */
package org.melrodex.datastore;

import java.util.ArrayList;

public class EventList extends ArrayList<Event> {

    private static final long serialVersionUID = -6512878782879039999L;

    public EventList() {
        super();
    }

    public Event[] toArray() {
        return this.toArray(new Event[this.size()]);
    }
}
