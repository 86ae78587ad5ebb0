/*
 * Defines six fixed granularity levels, YEAR (0) through SECOND (5), each a single shared instance
 * so identity comparison works. The id indexes SCALES, LABEL and the per-scale tables in
 * TimeStamp, and goUp and goDown step to the coarser or finer neighbour.
 */
package org.melrodex.time;

public final class TimeScale {

	public final static TimeScale YEAR = new TimeScale(0);
	public final static TimeScale MONTH = new TimeScale(1);
	public final static TimeScale DAY = new TimeScale(2);
	public final static TimeScale HOUR = new TimeScale(3);
	public final static TimeScale MINUTE = new TimeScale(4);
	public final static TimeScale SECOND = new TimeScale(5);

	private static final TimeScale[] SCALES = { YEAR, MONTH, DAY, HOUR, MINUTE,
			SECOND };

	private static final String[] LABEL = { "Year", "Month", "Day", "Hour",
			"Minute", "Second" };

	private final int id;

	/**
	 * Case-insensitive name lookup; a null argument fails in toUpperCase before any match.
	 */
	public static TimeScale get(String scale) throws InvalidTimeScale {
		String upperScale = scale.toUpperCase();
		if (upperScale.equals("SECOND"))
			return SECOND;
		if (upperScale.equals("MINUTE"))
			return MINUTE;
		if (upperScale.equals("HOUR"))
			return HOUR;
		if (upperScale.equals("DAY"))
			return DAY;
		if (upperScale.equals("MONTH"))
			return MONTH;
		if (upperScale.equals("YEAR"))
			return YEAR;
		throw new InvalidTimeScale("The scale " + scale + " is not valid");
	}

	private TimeScale(int id) {
		this.id = id;
	}

	/**
	 * Returns null at YEAR, which has no coarser level.
	 */
	public TimeScale goUp() {
		if (this == YEAR)
			return null;
		return SCALES[id - 1];
	}

	public TimeScale goDown() {
		if (this == SECOND)
			return null;
		return SCALES[id + 1];
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return LABEL[id];
	}

	/**
	 * Finer scales compare greater, so SECOND.compareTo(YEAR) is 1.
	 */
	public int compareTo(TimeScale element) {
		if (id < element.id)
			return -1;
		if (id > element.id)
			return 1;
		return 0;
	}

	/**
	 * Accepts indexes 0 to 5 only.
	 */
	public static TimeScale get(int index) throws InvalidTimeScale {
		if (index < 0 || index > SCALES.length - 1)
			throw new InvalidTimeScale("Scale out of bounds " + index);

		return SCALES[index];
	}
}
