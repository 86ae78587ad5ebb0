/*
 * Unchecked exception thrown when a TimeScale name or index matches none of the six levels.
 */
package org.melrodex.time;

public class InvalidTimeScale extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidTimeScale() {
		super();
	}

	public InvalidTimeScale(String msg) {
		super("Invalid TimeScale: " + msg);
	}

}
