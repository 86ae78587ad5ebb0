/*
 * Walks TimeStamp ids downward from from to to inclusive, one unit per call, returning null for an
 * id that cannot form a stamp.
 */
package org.melrodex.time;

import java.util.Iterator;

public class TimeLapseIterator implements Iterator<TimeStamp> {

	private long from;
	private long to;

	public TimeLapseIterator(long from, long to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public boolean hasNext() {
		if (from == -1 || to == -1)
			return false;
		return (from >= to);
	}

	@Override
	public TimeStamp next() {
		try {
			return new TimeStamp(from--);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void remove() {

	}

}
