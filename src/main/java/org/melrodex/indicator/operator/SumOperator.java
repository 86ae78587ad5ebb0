/*
 * Adds up the non-NaN metric values.
 */
package org.melrodex.indicator.operator;

import org.melrodex.fact.Fact;
import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.metric.Metric;

/**
 * Returns the sum of a metric.
 */
public class SumOperator extends CubeIndicatorOperator {
  public SumOperator(Metric metric) {
    super(metric);
  }

  public double calculate(Fact[] facts) {
    // An empty array gives NaN, but a non-empty array whose values are all NaN gives 0.
    if (facts.length == 0) {
      return Double.NaN;
    }

    double sum = 0;
    for (Fact fact : facts) {
      double value = getValue(fact);
      if(!Double.isNaN(value)) {
        sum += value;
      }
    }
    return sum;
  }

  public String getName() {
    return "SUM";
  }
}
