/*
 * Gives time-based taxonomy builders UTC calendar helpers and season tests. The day-of-week, month
 * and month-day helpers return -1 or null when a stamp's scale compares below DAY or MONTH. The
 * season tests take a {month, day} pair such as getMonthDay returns, and treat null as no season.
 * TimeCategoryVerifier turns a long component into a TimeStamp and hands it to a subclass's check.
 */
package org.melrodex.taxonomy.builder;

import java.util.Calendar;
import java.util.TimeZone;

import org.melrodex.dimension.category.Verifier;
import org.melrodex.time.InvalidTimeStamp;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

public abstract class TimeTaxonomyBuilder extends TaxonomyBuilder {

	protected int getDayOfWeek(final TimeStamp timeStamp) {
		if (timeStamp.getScale().compareTo(TimeScale.DAY) < 0) {
			return -1;
		}
		// Fixing UTC makes the same instant give the same day whatever the JVM default time zone
		// is.
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTime(timeStamp.getDate());
		return translateDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
	}

	protected int getMonthOfYear(final TimeStamp timeStamp) {
		if (timeStamp.getScale().compareTo(TimeScale.MONTH) < 0) {
			return -1;
		}
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTime(timeStamp.getDate());
		// Calendar.MONTH counts from zero, so adding one makes January 1, matching the month
		// constants below.
		return calendar.get(Calendar.MONTH) + 1;
	}

	protected int[] getMonthDay(final TimeStamp timeStamp) {
		if (timeStamp.getScale().compareTo(TimeScale.DAY) < 0) {
			return null;
		}
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTime(timeStamp.getDate());
		// For example, 20 June gives {6, 20}, which isSpring accepts and isSummer rejects.
		return new int[] { calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) };
	}

	private static final int JANUARY = 1;
	private static final int FEBRUARY = 2;
	private static final int MARCH = 3;
	private static final int APRIL = 4;
	private static final int MAY = 5;
	private static final int JUNE = 6;
	private static final int JULY = 7;
	private static final int AUGUST = 8;
	private static final int SEPTEMBER = 9;
	private static final int OCTOBER = 10;
	private static final int NOVEMBER = 11;
	private static final int DECEMBER = 12;

	/**
	 * Together the tests give spring 20 March to 20 June, summer 21 June to 21 September, autumn
	 * 22 September to 21 December and winter 22 December to 19 March, with both ends inclusive.
	 * Every valid date falls in exactly one season.
	 */
	private static final int DAY_WINTER_CHANGE = 21;
	private static final int DAY_AUTUMN_CHANGE = 21;
	private static final int DAY_SPRING_CHANGE = 19;
	private static final int DAY_SUMMER_CHANGE = 20;

	/**
	 * Null comes from getMonthDay for stamps coarser than a day, so such stamps match no season.
	 */
	protected boolean isSpring(final int[] monthDay) {
		if (monthDay == null) {
			return false;
		}
		if (monthDay[0] == MARCH && monthDay[1] > DAY_SPRING_CHANGE) {
			return true;
		} else if (monthDay[0] == APRIL) {
			return true;
		} else if (monthDay[0] == MAY) {
			return true;
		} else if (monthDay[0] == JUNE && monthDay[1] <= DAY_SUMMER_CHANGE) {
			return true;
		}
		return false;
	}

	protected boolean isSummer(final int[] monthDay) {
		if (monthDay == null) {
			return false;
		}
		if (monthDay[0] == JUNE && monthDay[1] > DAY_SUMMER_CHANGE) {
			return true;
		} else if (monthDay[0] == JULY) {
			return true;
		} else if (monthDay[0] == AUGUST) {
			return true;
		} else if (monthDay[0] == SEPTEMBER && monthDay[1] <= DAY_AUTUMN_CHANGE) {
			return true;
		}
		return false;
	}

	protected boolean isAutumn(final int[] monthDay) {
		if (monthDay == null) {
			return false;
		}
		if (monthDay[0] == SEPTEMBER && monthDay[1] > DAY_AUTUMN_CHANGE) {
			return true;
		} else if (monthDay[0] == OCTOBER) {
			return true;
		} else if (monthDay[0] == NOVEMBER) {
			return true;
		} else if (monthDay[0] == DECEMBER && monthDay[1] <= DAY_WINTER_CHANGE) {
			return true;
		}
		return false;
	}

	protected boolean isWinter(final int[] monthDay) {
		if (monthDay == null) {
			return false;
		}
		if (monthDay[0] == DECEMBER && monthDay[1] > DAY_WINTER_CHANGE) {
			return true;
		} else if (monthDay[0] == JANUARY) {
			return true;
		} else if (monthDay[0] == FEBRUARY) {
			return true;
		} else if (monthDay[0] == MARCH && monthDay[1] <= DAY_SPRING_CHANGE) {
			return true;
		}
		return false;
	}

	private int translateDayOfWeek(final int day) {
		// Calendar numbers Sunday as 1 and Monday as 2, so this gives Monday 0 through Saturday 5,
		// and Sunday 6.
		return day == Calendar.SUNDAY ? 6 : day - Calendar.MONDAY;
	}

	////////
	//
	// time category verifier
	//
	////////

	public abstract class TimeCategoryVerifier implements Verifier {

		@Override
		public boolean verify(final long component) {
			try {
				// A long that is not a valid time stamp is reported as not matching rather than
				// failing.
				final TimeStamp timeStamp = new TimeStamp(component);
				return check(timeStamp);
			} catch (final InvalidTimeStamp ex) {
				return false;
			}
		}

		public abstract boolean check(final TimeStamp timeStamp);

	}
}
