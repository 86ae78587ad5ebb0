/*
 * Averages the non-NaN metric values, weighting them by aggregation count.
 */
package org.melrodex.indicator.operator;

import org.melrodex.fact.Fact;
import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.metric.Metric;

/**
 * Returns the average value of a metric.
 */
public class AverageOperator extends CubeIndicatorOperator {
  public AverageOperator(Metric metric) {
    super(metric);
  }

  public double calculate(Fact[] facts) {
    if (facts.length == 0) {
      return Double.NaN;
    }

    double sum = 0;
    long count = 0;

    for (Fact fact : facts) {
      double value = getValue(fact);
      if (!Double.isNaN(value)) {
        sum += value;
        count += fact.getAggregationCount();
      }
    }
    // The divisor counts aggregated rows, not facts: values 10 (count 2) and 5 (count 3) give 15 /
    // 5 = 3. If every value is NaN, this is 0 / 0, which gives NaN.
    return sum / count;
  }

  public String getName() {
    return "AVERAGE";
  }
}
