/*
 * Represents an inclusive range of TimeStamp ids at one scale, with from's id at or above to's id
 * because ids are negated times. Constructors validate through init, which rejects mixed scales
 * and reversed ends. Iteration hands the two ids to TimeLapseIterator, and intersect, union and
 * goUp build new ranges rather than changing this one.
 */
package org.melrodex.time;

import java.util.Iterator;

public class TimeLapse implements Iterable<TimeStamp> {

	private long from;
	private long to;
	private TimeScale scale;

	public TimeLapse(long from, long to) {
		init(new TimeStamp(from), new TimeStamp(to));
	}

	public TimeLapse(TimeStamp from, TimeStamp to) {
		init(from, to);
	}

	public TimeLapse(TimeScale scale) {
		from = 0;
		to = 0;
		this.scale = scale;
	}

	public TimeScale getScale() {
		return scale;
	}

	/**
	 * Distance between the ends in scale units: from -2000 to -2010 gives 10, though iteration
	 * yields 11 stamps.
	 */
	public long size() {
		return from - to;
	}

	@Override
	public Iterator<TimeStamp> iterator() {
		return new TimeLapseIterator(from, to);
	}

	/**
	 * Inclusive test; since ids are negative, from is the upper bound and to the lower.
	 */
	public boolean checkIsInRange(TimeStamp timeStamp) {
		return from >= timeStamp.getId() && to <= timeStamp.getId();
	}

	public TimeStamp getFrom() {
		try {
			return new TimeStamp(from);
		} catch (InvalidTimeStamp e) {
			return null;
		}
	}

	public TimeStamp getTo() {
		try {
			return new TimeStamp(to);
		} catch (InvalidTimeStamp e) {
			return null;
		}
	}

	/**
	 * Converts both ends to the next coarser scale through their dates, so several fine ids may
	 * map to one coarse id.
	 */
	public TimeLapse goUp() {
		TimeLapse timeLapse = new TimeLapse(scale.goUp());
		timeLapse.from = getFrom().goUp().getId();
		timeLapse.to = getTo().goUp().getId();
		return timeLapse;
	}

	public TimeLapse intersect(TimeLapse[] timeLapses) {
		TimeLapse intersectedTimeLapse = this;
		for (TimeLapse timeLapse : timeLapses)
			intersectedTimeLapse = intersectedTimeLapse.intersect(timeLapse);
		return intersectedTimeLapse;
	}

	/**
	 * Keeps the overlap: ends -2000..-2010 and -2005..-2008 give -2005..-2008; for disjoint ranges
	 * from falls below to, so the constructor throws InvalidTimeLapse.
	 */
	public TimeLapse intersect(TimeLapse timeLapse) {
		if (scale != timeLapse.scale)
			throw new InvalidTimeLapse();
		return new TimeLapse(Math.min(from, timeLapse.from), Math.max(to,
				timeLapse.to));
	}

	public TimeLapse union(TimeLapse[] timeLapses) {
		TimeLapse unionTimeLapse = this;
		for (TimeLapse timeLapse : timeLapses)
			unionTimeLapse = unionTimeLapse.union(timeLapse);
		return unionTimeLapse;
	}

	/**
	 * Spans both ranges: ends -2000..-2010 and -2005..-2015 give -2000..-2015.
	 */
	public TimeLapse union(TimeLapse timeLapse) {
		if (scale != timeLapse.scale)
			throw new InvalidTimeLapse();
		return new TimeLapse(Math.max(from, timeLapse.from), Math.min(to,
				timeLapse.to));
	}

	/**
	 * A zero end marks a lapse built from only a scale, whose ends stay 0.
	 */
	public boolean isEmpty() {
		return from == 0 || to == 0;
	}

	@Override
	public String toString() {
		return "From: " + new TimeStamp(from).getDate() + ". To: "
				+ new TimeStamp(to).getDate();
	}

	private void init(TimeStamp from, TimeStamp to) {
		checkTimeLapse(from, to);
		this.from = from.getId();
		this.to = to.getId();
		scale = from.getScale();
	}

	private void checkTimeLapse(TimeStamp from, TimeStamp to) {
		if (from.getScale() != to.getScale())
			throw new InvalidTimeLapse("From and To TimeScales must be equals");
		if (from.getId() < to.getId())
			throw new InvalidTimeLapse("From is greater than To");
	}

}
