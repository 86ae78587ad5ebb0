/*
 * Base class for operators that reduce a set of facts to one number for a single metric. The
 * metric's index is captured at construction. Subclasses implement calculate and read each fact's
 * value at that index through getValue.
 */
package org.melrodex.indicator;

import org.melrodex.fact.Fact;
import org.melrodex.metric.Metric;

public abstract class CubeIndicatorOperator {
	private final FactEvaluator evaluator;

	public CubeIndicatorOperator(Metric measure) {
		// The index is read once here, so facts passed later must have a measures array long
		// enough for it.
		evaluator = buildEvaluator(measure.getIndex());
	}

	private FactEvaluator buildEvaluator(final int measureIndex) {
		return new FactEvaluator() {
			public double getValue(Fact fact) {
				return fact.getMeasure(measureIndex);
			}
		};
	}

	protected double getValue(Fact fact) {
		return evaluator.getValue(fact);
	}

	public abstract double calculate(Fact[] facts);

	public abstract String getName();

	private static interface FactEvaluator {
		public double getValue(Fact fact);
	}
}
