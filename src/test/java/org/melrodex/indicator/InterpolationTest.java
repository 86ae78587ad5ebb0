/*
 * Builds each named interpolation through the factory, feeds it a fixed run of values through an
 * anonymous point set, and reads the result at every index. Each test then compares the whole
 * series with the expected one. A name the factory does not know yields the null interpolation,
 * which leaves gaps unfilled.
 */
package org.melrodex.indicator;

import static org.junit.Assert.*;

import org.junit.Test;
import org.melrodex.indicator.interpolation.Interpolation;
import org.melrodex.indicator.interpolation.InterpolationFactory;
import org.melrodex.indicator.interpolation.NullInterpolation;
import org.melrodex.indicator.interpolation.PointSet;

/**
 * Each interpolation over the points NaN, 10, NaN, NaN, 16, NaN: stored values stay, gaps are
 * filled by the interpolation's rule, and the ends stay NaN where it has no side to take.
 */
public class InterpolationTest {
	private static final double NaN = Double.NaN;

	/**
	 * The interpolation class is made with getDeclaredConstructor().newInstance(), so it needs a
	 * constructor with no arguments, and any reflective failure leaves through the declared
	 * Exception. The point set returns the caller's own array, so it reports that array's length
	 * and values.
	 */
	private static double[] interpolate(String name, final double... values) throws Exception {
		Interpolation interpolation = InterpolationFactory.getInterpolationClass(name).getDeclaredConstructor().newInstance();
		interpolation.setPointSet(new PointSet() {
			public double get(int index) {
				return values[index];
			}

			public int size() {
				return values.length;
			}
		});
		double[] result = new double[values.length];
		for (int index = 0; index < values.length; index++)
			result[index] = interpolation.interpolate(index);
		return result;
	}

	private static double[] interpolate(String name) throws Exception {
		return interpolate(name, NaN, 10, NaN, NaN, 16, NaN);
	}

	@Test
	public void linearJoinsTheNearestValuesOnEachSide() throws Exception {
		// With 10 at index 1 and 16 at index 4, the two gaps between them split 16 − 10 = 6 into
		// three steps of 2, giving 12 and 14. Indexes 0 and 5 have a value on one side only, so
		// they stay NaN.
		assertArrayEquals(new double[] { NaN, 10, 12, 14, 16, NaN }, interpolate("Linear"), 1e-12);
	}

	@Test
	public void stepsTakeTheLeftTheRightOrTheNearestValue() throws Exception {
		assertArrayEquals(new double[] { NaN, 10, 10, 10, 16, 16 }, interpolate("leftstep"), 0);
		assertArrayEquals(new double[] { 10, 10, 16, 16, 16, NaN }, interpolate("rightstep"), 0);
		// Index 2 is 1 step from 10 and 2 steps from 16, so it takes 10; index 3 is the mirror
		// case and takes 16.
		assertArrayEquals(new double[] { NaN, 10, 10, 16, 16, NaN }, interpolate("middlestep"), 0);
		// The middle index is one step from 1 and one step from 3, and this tie is expected to
		// take the right value, 3.
		assertArrayEquals(new double[] { 1, 3, 3 }, interpolate("middlestep", 1, NaN, 3), 0);
	}

	@Test
	public void nullLeavesGapsAndIsTheFallback() throws Exception {
		assertArrayEquals(new double[] { NaN, 10, NaN, NaN, 16, NaN }, interpolate("null"), 0);
		assertSame(NullInterpolation.class, InterpolationFactory.getInterpolationClass("spline"));
	}
}
