/*
 * Reads the events of a session one at a time.
 */
package org.melrodex.datastore;

public abstract class SessionReader {

    public abstract boolean hasNext();

    public abstract Event getNextEvent();

}
