/*
 * Turns a date plus name-keyed component and measure maps into a Fact laid out in the cube's own
 * dimension and metric order. The date becomes a timestamp id at the cube's resolution and is
 * stored under the key "time" before the components are validated and arranged. Measures are
 * divided by each metric's scale factor. Missing measures become NaN.
 */
package org.melrodex.fact;

import java.util.Date;
import java.util.Map;

import org.melrodex.cube.Cube;
import org.melrodex.dimension.Dimension;
import org.melrodex.metric.Metric;
import org.melrodex.time.TimeStamp;

public class FactBuilder {
	private final Cube cube;

	public FactBuilder(Cube cube) {
		this.cube = cube;
	}

	public Fact buildFact(Date date, Map<String, Long> componentsMap,
			Map<String, Double> measuresMap) {
		// The caller's map is modified here, and this "time" entry counts toward the size check in
		// checkComponentsMap.
		componentsMap.put("time", new TimeStamp(date, cube.getResolution())
				.getId());
		return new Fact(buildComponentsArray(componentsMap),
				buildMeasuresArray(measuresMap));
	}

	private long[] buildComponentsArray(Map<String, Long> componentsMap) {
		checkComponentsMap(componentsMap);
		long[] components = new long[cube.getDimensions().length];
		int index = 0;
		for (Dimension dimension : cube.getDimensions())
			components[index++] = componentsMap.get(dimension.getName());
		return components;
	}

	private double[] buildMeasuresArray(Map<String, Double> measuresMap) {
		double[] measures = new double[cube.getMetrics().length];
		int index = 0;
		for (Metric metric : cube.getMetrics()) {
			Double value = measuresMap.get(metric.getName());
			// A metric with no entry becomes NaN rather than zero; keys matching no metric are
			// ignored.
			measures[index++] = scaleToDefault(value == null ? Double.NaN
					: value, metric);
		}
		return measures;
	}

	private double scaleToDefault(Double value, Metric metric) {
		// Stored values are divided by the scale factor: 1500 with a factor of 1000 is stored as
		// 1.5.
		return value / metric.getScale().getFactor();
	}

	/**
	 * Requires exactly as many entries as dimensions and a non-null entry for every dimension
	 * name.
	 */
	private void checkComponentsMap(Map<String, Long> componentsMap) {
		if (componentsMap.size() != cube.getDimensions().length)
			throw new RuntimeException(
					"Fact does not contain as many components as dimensions in the cube "
							+ cube.getName());
		for (Dimension dimension : cube.getDimensions())
			if (componentsMap.get(dimension.getName()) == null)
				throw new RuntimeException(
						"Fact does not contain the component for the dimension "
								+ dimension.getName() + " in cube "
								+ cube.getName());
	}
}
