/*
 * Unchecked exception thrown for TimeLapse ranges with mismatched scales, reversed ends or no
 * overlap.
 */
package org.melrodex.time;

public class InvalidTimeLapse extends RuntimeException {

	private static final long serialVersionUID = -5312706897629081415L;

	public InvalidTimeLapse() {
		super();
	}

	public InvalidTimeLapse(String msg) {
		super("Invalid TimeLapse: " + msg);
	}

}
