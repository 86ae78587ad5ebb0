/*
 * An indicator drawn from one metric of a single cube, whose only query source is that cube. An
 * operator reduces facts to a value. An interpolation is created by reflection, starting as
 * NullInterpolation, and is replaced with a fresh instance each time a new class is set.
 */
package org.melrodex.indicator;

import org.melrodex.cube.Cube;
import org.melrodex.indicator.interpolation.Interpolation;
import org.melrodex.indicator.interpolation.NullInterpolation;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.metric.Metric;
import org.melrodex.source.QuerySource;

public class CubeIndicator extends Indicator {
	private final Cube cube;
	private final Metric metric;
	private final CubeIndicatorOperator operator;
	private Interpolation interpolation;

	public CubeIndicator(String name, Cube cube, Metric metric,
			CubeIndicatorOperator operator) {
		super(name);
		this.cube = cube;
		this.metric = metric;
		this.operator = operator;
		interpolation = createInterpolation(NullInterpolation.class);
	}

	public Cube getCube() {
		return cube;
	}

	public QuerySource[] getSources() {
		return new QuerySource[] { cube };
	}

	public Interpolation getInterpolation() {
		return interpolation;
	}

	public Metric getMetric() {
		return metric;
	}

	/**
	 * The unit is always taken from the metric, not from a value stored on the indicator.
	 */
	public MeasureUnit getMeasureUnit() {
		return metric.getMeasureUnit();
	}

	/**
	 * Throws NullPointerException if createInterpolation failed and left the field null.
	 */
	public String getInterpolationClass() {
		return interpolation.getClass().getSimpleName();
	}

	public void setInterpolationClass(
			Class<? extends Interpolation> interpolationClass) {
		interpolation = createInterpolation(interpolationClass);
	}

	public CubeIndicatorOperator getOperator() {
		return operator;
	}

	public String getOperatorClass() {
		return operator.getClass().getSimpleName();
	}

	/**
	 * Uses the class's no-argument constructor; any failure, such as an abstract class or no
	 * accessible constructor, gives null instead of an exception.
	 */
	private Interpolation createInterpolation(
			Class<? extends Interpolation> interpolationClass) {
		try {
			return interpolationClass.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
