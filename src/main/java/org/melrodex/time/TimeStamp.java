/*
 * Represents an instant truncated to one TimeScale, stored as a single non-positive id whose
 * encoding depends on that scale: minus the year, minus the month count, or minus whole UTC units
 * since 1970 plus an OFFSETS entry. Field, Date and array constructors pass through the private
 * init overloads, while the raw-id constructor infers the scale from the id's magnitude.
 * getValues, getCalendar and getDate reverse the encoding with a UTC Calendar, and goUp, setScale
 * and increaseBy return new stamps.
 */
package org.melrodex.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeStamp {

	private static final long STEP = 1000L;
	/**
	 * Milliseconds per unit, indexed by scale id.
	 */
	private static final long[] STEPS = { STEP * 60 * 60 * 24 * 365,
			STEP * 60 * 60 * 24 * 30, STEP * 60 * 60 * 24, STEP * 60 * 60,
			STEP * 60, STEP };

	private static final long RANGE = 1000L;
	/**
	 * Lower bounds of -id for each scale, used by calculateScale to infer a scale from an id.
	 */
	private static final long[] RANGES = { RANGE, RANGE * 12,
			RANGE * 365, RANGE * 365 * 24,
			RANGE * 365 * 24 * 60, RANGE * 365 * 24 * 60 * 60 };

	private static final long OFFSET = 719164L;
	/**
	 * Added to the unit count for day and finer scales; zero for year and month, which are encoded
	 * directly.
	 */
	private static final long[] OFFSETS = { 0, 0, OFFSET, OFFSET * 24,
			OFFSET * 24 * 60, OFFSET * 24 * 60 * 60 };

	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH,
			Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
			Calendar.SECOND };

	private static final int MONTHS_OF_YEAR = 12;

	private long id;

	private TimeScale scale;

	public TimeStamp(long id) throws InvalidTimeStamp {
		init(id, calculateScale(id));
	}

	public TimeStamp(Date date, TimeScale scale) throws InvalidTimeStamp {
		init(date, scale);
	}

	public TimeStamp(int year) throws InvalidTimeStamp {
		checkPositive(year);
		init(year, 0, 0, 0, 0, 0, TimeScale.YEAR);
	}

	public TimeStamp(int year, int month) throws InvalidTimeStamp {
		checkPositive(year, month);
		init(year, month, 0, 0, 0, 0, TimeScale.MONTH);
	}

	public TimeStamp(int year, int month, int day) throws InvalidTimeStamp {
		checkPositive(year, month, day);
		init(year, month, day, 0, 0, 0, TimeScale.DAY);
	}

	public TimeStamp(int year, int month, int day, int hour)
			throws InvalidTimeStamp {
		checkPositive(year, month, day, hour);
		init(year, month, day, hour, 0, 0, TimeScale.HOUR);
	}

	public TimeStamp(int year, int month, int day, int hour, int minute)
			throws InvalidTimeStamp {
		checkPositive(year, month, day, hour, minute);
		init(year, month, day, hour, minute, 0, TimeScale.MINUTE);
	}

	public TimeStamp(int year, int month, int day, int hour, int minute,
			int second) throws InvalidTimeStamp {
		checkPositive(year, month, day, hour, minute, second);
		init(year, month, day, hour, minute, second, TimeScale.SECOND);
	}

	/**
	 * Array length picks the scale: one value means YEAR, six mean SECOND; any other length throws
	 * InvalidTimeScale.
	 */
	public TimeStamp(int[] values) throws InvalidTimeStamp, InvalidTimeScale {
		TimeScale scale = TimeScale.get(values.length - 1);
		switch (scale.getId()) {
		case 0:
			init(values[0], 0, 0, 0, 0, 0, scale);
			break;
		case 1:
			init(values[0], values[1], 0, 0, 0, 0, scale);
			break;
		default:
			init(values[0], values[1], values[2], (scale
					.compareTo(TimeScale.HOUR) >= 0 ? values[3] : 0),
					(scale.compareTo(TimeScale.MINUTE) >= 0 ? values[4] : 0),
					(scale.compareTo(TimeScale.SECOND) >= 0 ? values[5] : 0),
					scale);
		}
	}

	/**
	 * Non-numeric text throws NumberFormatException rather than InvalidTimeStamp.
	 */
	public static TimeStamp parseString(String s) {
		return new TimeStamp(Long.parseLong(s));
	}

	public int[] getValues() {
		Calendar calendar = getCalendarInstance();
		// Month ids are fed as a month offset from year 0, relying on the lenient Calendar to
		// carry them into years.
		if (scale.compareTo(TimeScale.YEAR) == 0)
			calendar.set((int) -id, 0, 1);
		else if (scale.compareTo(TimeScale.MONTH) == 0)
			calendar.set(0, (int) -id, 1);
		else
			calendar.setTimeInMillis((-id - OFFSETS[scale.getId()])
					* STEPS[scale.getId()]);
		int[] values = new int[scale.getId() + 1];
		int index = scale.getId();
		// Fills from this scale's field back to the year, so a DAY stamp yields year, month, day;
		// Calendar months are zero-based, hence the increment.
		for (TimeScale scaleVal = scale; scaleVal != null; scaleVal = scaleVal
				.goUp()) {
			values[index] = calendar.get(FIELDS[index]);
			if (scaleVal == TimeScale.MONTH)
				values[index]++;
			index--;
		}
		return values;
	}

	public String getName() {
		int[] values = getValues();
		String name = "";
		// Pads single digits, so [2023, 5, 7] becomes 2023/05/07.
		for (int value : values)
			name += "/" + (value < 10 ? "0" : "") + value;
		return name.substring(1);
	}

	public long getId() {
		return id;
	}

	public TimeScale getScale() {
		return scale;
	}

	/**
	 * Unlike getValues, splits month ids into year and month itself.
	 */
	public Calendar getCalendar() {
		Calendar calendar = getCalendarInstance();
		if (scale.compareTo(TimeScale.YEAR) == 0)
			calendar.set((int) -id, 0, 1, 0, 0, 0);
		else if (scale.compareTo(TimeScale.MONTH) == 0)
			calendar.set((int) -id / MONTHS_OF_YEAR, (int) -id
					% MONTHS_OF_YEAR, 1, 0, 0, 0);
		else
			calendar.setTimeInMillis((-id - OFFSETS[scale.getId()])
					* STEPS[scale.getId()]);
		return calendar;
	}

	public Date getDate() {
		return getCalendar().getTime();
	}

	public boolean isEquals(TimeStamp timeStamp) {
		return id == timeStamp.id;
	}

	/**
	 * Ids are negated times, so within one scale a later stamp compares lower: year 2024 (-2024)
	 * against 2023 gives -1.
	 */
	public int compareTo(TimeStamp timeStamp) {
		if (id < timeStamp.id)
			return -1;
		if (id > timeStamp.id)
			return 1;
		return 0;
	}

	/**
	 * Rebuilds through the Date at the next coarser scale, or returns null at YEAR.
	 */
	public TimeStamp goUp() {
		TimeScale newScale = scale.goUp();
		if (newScale != null)
			return new TimeStamp(getDate(), newScale);
		return null;
	}

	public TimeStamp setScale(TimeScale scale) throws InvalidTimeStamp,
			InvalidTimeScale {
		return new TimeStamp(getDate(), scale);
	}

	/**
	 * Subtracting from a negated id moves size units later; the scale is reinferred from the new
	 * id, and null comes back if the result turns positive.
	 */
	public TimeStamp increaseBy(int size) {
		try {
			return new TimeStamp(id - size);
		} catch (InvalidTimeStamp e) {
			return null;
		}
	}

	/**
	 * Steps down while -id reaches the next scale's range: -2024 stays YEAR, while month id -24287
	 * passes 12000 but not 365000 and becomes MONTH.
	 */
	private TimeScale calculateScale(long id) {
		TimeScale scale = TimeScale.YEAR;
		while (scale != TimeScale.SECOND
				&& -id >= RANGES[scale.getId() + 1]) {
			scale = scale.goDown();
		}
		return scale;
	}

	/**
	 * Only the raw-id path checks the sign; zero is allowed.
	 */
	private void init(long id, TimeScale scale) throws InvalidTimeStamp {
		if (id > 0)
			throw new InvalidTimeStamp("Id must be a negative number");
		this.id = id;
		this.scale = scale;
		checkScale();
	}

	private void checkScale() throws InvalidTimeStamp {

	}

	private void checkPositive(int... dateParameters) {
		for (int dateParameter : dateParameters)
			if (dateParameter < 0)
				throw new InvalidTimeStamp("Date parameters must be positive");
	}

	/**
	 * Reads fields in UTC and keeps only those down to the target scale, converting Calendar's
	 * zero-based month to 1-12 before delegating.
	 */
	private void init(Date date, TimeScale scale) throws InvalidTimeStamp {
		Calendar calendar = getCalendarInstance();
		calendar.setTime(date);
		this.scale = scale;
		if (scale == TimeScale.YEAR) {
			init(calendar.get(Calendar.YEAR), 0, 0, 0, 0, 0, scale);
		} else if (scale == TimeScale.MONTH) {
			init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1, 0, 0, 0, 0, scale);
		} else {
			init(calendar.get(Calendar.YEAR),
					(scale.compareTo(TimeScale.MONTH) >= 0 ? calendar
							.get(Calendar.MONTH) + 1 : 0),
					(scale.compareTo(TimeScale.DAY) >= 0 ? calendar
							.get(Calendar.DAY_OF_MONTH) : 0),
					(scale.compareTo(TimeScale.HOUR) >= 0 ? calendar
							.get(Calendar.HOUR_OF_DAY) : 0),
					(scale.compareTo(TimeScale.MINUTE) >= 0 ? calendar
							.get(Calendar.MINUTE) : 0),
					(scale.compareTo(TimeScale.SECOND) >= 0 ? calendar
							.get(Calendar.SECOND) : 0), scale);
		}
	}

	/**
	 * Month ids count months from year 0, e.g. December 2023 is -(2023*12 + 12 - 1) = -24287;
	 * finer ids come from UTC milliseconds. Any Calendar failure is rethrown as InvalidTimeStamp.
	 */
	private void init(int year, int month, int day,
			int hour, int minute, int second, TimeScale scale)
			throws InvalidTimeStamp {
		try {
			this.scale = scale;
			if (this.scale == TimeScale.YEAR)
				this.id = -year;
			else if (this.scale == TimeScale.MONTH)
				this.id = -(year * MONTHS_OF_YEAR + month - 1);
			else {
				Calendar calendar = getCalendarInstance();
				calendar.set(year, month - 1, day, hour, minute, second);
				// Whole units only, so ids before 1970 do not round one unit later.
				calendar.set(Calendar.MILLISECOND, 0);
				this.id = -(calendar.getTimeInMillis() / STEPS[scale.getId()] + OFFSETS[scale
						.getId()]);
			}
		} catch (Exception e) {
			throw new InvalidTimeStamp(e.getMessage());
		}
	}

	/**
	 * UTC keeps ids and fields independent of the default time zone.
	 */
	private Calendar getCalendarInstance() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

}
