/*
 * Counts the rows behind the facts by summing their aggregation counts. Metric values are never
 * read, so facts with NaN values still count, and an empty array gives 0.
 */
package org.melrodex.indicator.operator;

import org.melrodex.fact.Fact;
import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.metric.Metric;

/**
 * Returns the count of the occurrences of a metric.
 */
public class CountOperator extends CubeIndicatorOperator {
  public CountOperator(Metric measure) {
    super(measure);
  }

  public double calculate(Fact[] facts) {
    long count = 0;
    for(Fact fact : facts) {
      count += fact.getAggregationCount();
    }
    return count;
  }

  public String getName() {
     return "COUNT";
  }
}
