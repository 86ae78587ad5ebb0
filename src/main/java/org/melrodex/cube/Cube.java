/*
 * Describes a named cube that holds a time lapse, a time dimension and its lists of dimensions,
 * metrics and indicators, and serves as a query source. The constructor seeds the dimension list
 * with the time dimension. The three add methods each check that no member with the same name
 * exists in their own list and throw CubeException if one does. The getters look members up by key
 * or return them as arrays.
 */
package org.melrodex.cube;

import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.DimensionList;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.IndicatorList;
import org.melrodex.metric.Metric;
import org.melrodex.metric.MetricList;
import org.melrodex.nameable.Nameable;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;

public class Cube implements Nameable, QuerySource {
	
	private final String name;
	
	private TimeLapse timeLapse;
	
	private TimeDimension timeDimension;

	private DimensionList dimensionList;
	
	private MetricList metricList;
	
	private IndicatorList indicatorList;
	
	public Cube(String name, TimeDimension timeDimension, TimeLapse timeLapse) {
		super();
		this.name = name;
		this.timeLapse = timeLapse;
		this.timeDimension = timeDimension;
		this.metricList = new MetricList();
		this.indicatorList = new IndicatorList();
		this.dimensionList = new DimensionList();
		// The time dimension is stored as an ordinary dimension, so getDimension finds it by name,
		// and adding another dimension with that name throws.
		this.dimensionList.add(timeDimension);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * A cube is a root source and has no parent, so this returns null.
	 */
	public QuerySource getParent() {
		return null;
	}

	public TimeLapse getTimeLapse() {
		return timeLapse;
	}

	/**
	 * The resolution is the scale of the current time lapse, so it changes when setTimeLapse is
	 * called.
	 */
	public TimeScale getResolution() {
		return this.timeLapse.getScale();
	}

	public void setTimeLapse(TimeLapse timeLapse) {
		this.timeLapse = timeLapse;
	}

	public TimeDimension getTimeDimension() {
		return timeDimension;
	}

	public Dimension[] getDimensions() {
		return dimensionList.toArray(new Dimension[0]);
	}

	public Dimension getDimension(String key) {
		return dimensionList.search(key);
	}

	public Metric[] getMetrics() {
		return metricList.toArray();
	}

	public Metric getMetric(String key) {
		return metricList.search(key);
	}

	public Indicator[] getIndicators() {
		return indicatorList.toArray(new Indicator[0]);
	}

	public Indicator getIndicator(String key) {
		return indicatorList.search(key);
	}

	public void add(Metric metric) throws CubeException {
		checkMetricNameNotExists(metric.getName());
		// A metric without an index gets its position in the list, so with two metrics already
		// present the new one gets index 2.
		if(!metric.checkIndex()){
			metric.setIndex(this.metricList.size());
		}
		this.metricList.add(metric);
	}

	public void add(Indicator indicator) throws CubeException {
		checkIndicatorNameNotExists(indicator.getName());
		this.indicatorList.add(indicator);
	}

	public void add(Dimension dimension) throws CubeException {
		checkDimensionNameNotExists(dimension.getName());
		this.dimensionList.add(dimension);
	}

	/**
	 * Each check throws before the list is touched, so an add that fails leaves the cube
	 * unchanged.
	 */
	private void checkMetricNameNotExists(String name) throws CubeException {
		if (metricList.search(name) != null) {
			throw new CubeException("Metric " + name + " already exists");
		}
	}

	private void checkIndicatorNameNotExists(String name) throws CubeException {
		if (indicatorList.search(name) != null) {
			throw new CubeException("Indicator " + name + " already exists");
		}
	}

	private void checkDimensionNameNotExists(String key) throws CubeException {
		if (dimensionList.search(key) != null) {
			throw new CubeException("Dimension " + key + " already exists");
		}
	}
	
	
}
