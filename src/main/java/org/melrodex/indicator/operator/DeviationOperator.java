/*
 * Computes the square root of the summed squared deviations of non-NaN values from the
 * count-weighted average, divided by the total aggregation count minus one.
 */
package org.melrodex.indicator.operator;

import org.melrodex.fact.Fact;
import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.metric.Metric;

/**
 * Returns the standard deviation of metric values.
 */
public class DeviationOperator extends CubeIndicatorOperator {
  private Metric measure;

  public DeviationOperator(Metric metric) {
    super(metric);
    this.measure = metric;
  }

  public double calculate(Fact[] facts) {
    if(facts.length == 0) {
      return Double.NaN;
    }

    AverageOperator operator = new AverageOperator(measure);
    double average = operator.calculate(facts);

    long count = 0;
    double sum = 0;
    for(Fact fact : facts) {
      double value = getValue(fact);
      if(!Double.isNaN(value)) {
        count += fact.getAggregationCount();
        sum += Math.pow(value - average, 2);
      }
    }
    // A single fact of count 1 gives sum 0 and 1 / 0 = Infinity, and Infinity * 0 yields NaN;
    // values 2 and 4 give average 3, sum 2 and result sqrt(2).
    return Math.sqrt((1. / (count - 1)) * sum);
  }

  public String getName() {
    return "DEVIATION";
  }
}
