/*
 * Abstract storage hooks for SessionMounter: listing session codes, mounted and unclosed sessions,
 * reading events, and recording mounted sessions and facts that could not be mounted.
 */
package org.melrodex;

import org.melrodex.datastore.SessionReader;
import org.melrodex.datastore.events.FactAdded;

public abstract class SessionMounterDelegate {
	public abstract String [] readSessionsCode ();
	public abstract String [] getUnclosedSessions ();
	public abstract SessionReader getSessionReader (String sessionCode);
	public abstract String [] getMountedSessions ();
	public abstract void setSessionAsMounted (String session);
	public abstract void saveUnmountedFact (FactAdded fact, String sessionID);
}
