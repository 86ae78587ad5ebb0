/*
 * Creates operators through the factory for a metric at index 1 and applies them to facts that
 * carry one time stamp id, two values and an aggregation count. The tests expect a NaN value to
 * act as a gap that sum, average and integral handle in their own ways, while count still weighs
 * it. They also expect empty input to give NaN, 0 or 0 depending on the operator. Integral divides
 * by the hours of the first fact's period, and the factory falls back to sum for unknown names.
 */
package org.melrodex.indicator;

import static org.junit.Assert.*;

import org.junit.Test;
import org.melrodex.fact.Fact;
import org.melrodex.indicator.operator.OperatorFactory;
import org.melrodex.indicator.operator.SumOperator;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;
import org.melrodex.metric.Metric;
import org.melrodex.time.TimeStamp;

/**
 * The cube operators over facts, their handling of gaps and aggregated facts, and the factory.
 */
public class OperatorTest {
	private static final Metric SECOND = metric(1);

	/**
	 * Index 1 matches the slot that fact() fills with the value; slot 0 holds −1.
	 */
	private static Metric metric(int index) {
		Metric metric = new Metric("m", new MeasureUnit("u"), new Scale("s", 1, 1));
		metric.setIndex(index);
		return metric;
	}

	private static Fact fact(TimeStamp timeStamp, double value, long count) {
		return new Fact(new long[] { timeStamp.getId() }, new double[] { -1, value }, count);
	}

	private static double calculate(String operator, Fact... facts) {
		return OperatorFactory.createOperator(operator, SECOND).calculate(facts);
	}

	private static final TimeStamp DAY = new TimeStamp(2024, 2, 1);
	/**
	 * The values are 10, 4 and a gap, with aggregation counts 1, 3 and 2.
	 */
	private static final Fact[] FACTS = { fact(DAY, 10, 1), fact(DAY, 4, 3), fact(DAY, Double.NaN, 2) };

	@Test
	public void sumAndAverageSkipGapsAndAverageWeighsAggregatedFacts() {
		assertEquals(14, calculate("sum", FACTS), 0);
		// The non-gap values 10 + 4 = 14 are divided by their counts 1 + 3 = 4, which gives 3.5.
		assertEquals(3.5, calculate("AVERAGE", FACTS), 0);
		assertTrue(Double.isNaN(calculate("sum")));
		assertTrue(Double.isNaN(calculate("average")));
		// A lone gap sums to 0, whereas no facts at all give NaN.
		assertEquals(0, calculate("sum", fact(DAY, Double.NaN, 1)), 0);
	}

	@Test
	public void countWeighsEveryFactIncludingGaps() {
		// The counts 1 + 3 + 2 = 6 include the gap fact.
		assertEquals(6, calculate("count", FACTS), 0);
		assertEquals(0, calculate("count"), 0);
	}

	@Test
	public void deviationIsTheSampleDeviationOverAggregationCounts() {
		// The values 2 and 4 have a mean of 3, and their squared distances 1 + 1 = 2 divided by n
		// − 1 = 1 give √2. A single fact is expected to give NaN.
		assertEquals(Math.sqrt(2), calculate("deviation", fact(DAY, 2, 1), fact(DAY, 4, 1)), 1e-12);
		assertTrue(Double.isNaN(calculate("deviation", fact(DAY, 2, 1))));
		assertTrue(Double.isNaN(calculate("deviation")));
	}

	@Test
	public void integralDividesByTheHoursOfTheFirstFactsPeriod() {
		// 48 over the 24 hours of a day gives 2; February 2024 has 29 × 24 = 696 hours; the leap
		// year 2024 has 366 × 24 hours. A minute stamp lasts 1/60 hour, so 3 gives 180.
		assertEquals(2, calculate("integral", fact(DAY, 48, 1)), 0);
		assertEquals(1, calculate("integral", fact(new TimeStamp(2024, 2), 696, 1)), 0);
		assertEquals(1, calculate("integral", fact(new TimeStamp(2024), 366 * 24, 1)), 0);
		assertEquals(180, calculate("integral", fact(new TimeStamp(2024, 2, 1, 10, 5), 3, 1)), 1e-9);
		assertEquals(0, calculate("integral"), 0);
		// FACTS contains a gap, and the result is NaN, unlike the 0 for no facts.
		assertTrue(Double.isNaN(calculate("integral", FACTS)));
	}

	@Test
	public void factoryFallsBackToSumAndGivesNullWithoutAName() {
		assertTrue(OperatorFactory.createOperator("median", SECOND) instanceof SumOperator);
		assertNull(OperatorFactory.createOperator(null, SECOND));
	}
}
