/*
 * Iterates over the events of a session file on disk. The constructor loads the companion ".lu"
 * look-up table first, because SessionInputStream needs it to name ids as soon as it reads ahead.
 * hasNext advances to the next event and getNextEvent returns it. Each event therefore needs
 * exactly one hasNext call, and calling hasNext twice skips an event.
 */
package org.melrodex.datastore.ext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.melrodex.datastore.Event;

public class SessionReader extends org.melrodex.datastore.SessionReader {
	private SessionInputStream stream;
	private Event currentEvent;
	private LookUpTableInputStream lookUpStream;

	public SessionReader(String sessionPath) {
		try {
			File sessionFile = new File(sessionPath);
			this.currentEvent = null;
			this.lookUpStream = new LookUpTableInputStream(new BufferedInputStream(new FileInputStream(buildLookUpFilePath(sessionPath)), 32768));

			this.stream = new SessionInputStream(new BufferedInputStream(new FileInputStream(sessionFile), 32768), this.lookUpStream.read());
		} catch (FileNotFoundException e) {
			throw new RuntimeException("Session " + sessionPath + " or its look-up table not found", e);
		}
	}

	@Override
	public boolean hasNext() {
		this.currentEvent = this.stream.nextEvent();
		if(this.currentEvent == null) {
			// The stream closes itself once the events run out.
			this.stream.close();
			return false;
		}
		return true;
	}

	@Override
	public Event getNextEvent() {
		return this.currentEvent;
	}
	
	private String buildLookUpFilePath(String sessionPath) {
		// replace changes every ".session" in the path, e.g. "day.session" becomes "day.lu".
		return sessionPath.replace(".session",".lu");
	}
}
