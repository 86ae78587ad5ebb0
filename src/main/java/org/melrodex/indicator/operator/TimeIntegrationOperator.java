/*
 * Divides the summed metric values by the length in hours of the period given by the first fact's
 * time stamp scale, and that one time stamp stands for all facts. Seconds and minutes give
 * fractions of an hour, so the sum is in effect multiplied by 3600 or 60. Months and years take
 * their length from the calendar of that time stamp.
 */
package org.melrodex.indicator.operator;

import java.util.Calendar;

import org.melrodex.fact.Fact;
import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.metric.Metric;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

/**
 * Returns the integral over time.
 *
 * The period is extracted from the time stamp of the first fact,
 * then the sum is divided by the number of hours of that period.
 */
public class TimeIntegrationOperator extends CubeIndicatorOperator {
  private static final double SECONDS_PER_HOUR = 60.0 * 60.0;
  private static final double MIN_PER_HOUR = 60.0;
  private static final double HOURS_PER_DAY = 24.0;

  public TimeIntegrationOperator(Metric metric) {
    super(metric);
  }

  public double calculate(Fact[] facts) {
    if (facts.length == 0) {
      // An empty array gives 0, not NaN as in SumOperator.
      return 0;
    }

    TimeStamp timeStamp = facts[0].getTimeStamp();
    double numberOfHours = calculateNumberOfHours(timeStamp);

    double sum = 0.0;
    for (int index = 0; index < facts.length; index ++) {
      // NaN values are not skipped, so one NaN makes the whole result NaN.
      sum += getValue(facts[index]);
    }
    return sum / numberOfHours;
  }

  private double calculateNumberOfHours(TimeStamp timeStamp) {
    if (timeStamp.getScale() == TimeScale.SECOND) {
      return 1. / SECONDS_PER_HOUR;
    } else if(timeStamp.getScale() == TimeScale.MINUTE) {
      return 1. / MIN_PER_HOUR;
    } else if(timeStamp.getScale() == TimeScale.HOUR) {
      return 1;
    } else if (timeStamp.getScale() == TimeScale.DAY) {
      return HOURS_PER_DAY;
    } else if (timeStamp.getScale() == TimeScale.MONTH) {
      return calculateNumberOfHoursInMonth(timeStamp);
    }
    // Any scale not matched above is treated as a year.
    return calculateNumberOfHoursInYear(timeStamp);
  }

  private double calculateNumberOfHoursInMonth(TimeStamp timeStamp) {
    Calendar calendar = timeStamp.getCalendar();
    int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    // For example, a 30-day month gives 30 * 24 = 720 hours.
    return daysInMonth * HOURS_PER_DAY;
  }

  private double calculateNumberOfHoursInYear(TimeStamp timeStamp) {
    Calendar calendar = timeStamp.getCalendar();
    // A leap year gives 366 * 24 = 8784 hours, and other years give 8760.
    int daysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    return daysInYear * HOURS_PER_DAY;
  }

  public String getName() {
    return "INTEGRAL*HOUR";
  }
}
