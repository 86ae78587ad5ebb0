/*
 * Unchecked exception thrown when a TimeStamp id is positive or its date fields cannot be
 * converted.
 */
package org.melrodex.time;

public class InvalidTimeStamp extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidTimeStamp() {
		super();
	}

	public InvalidTimeStamp(String msg) {
		super("Invalid TimeStamp: " + msg);
	}

}
