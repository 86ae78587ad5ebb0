package org.melrodex.metric;

import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;
import org.melrodex.nameable.Nameable;

/**
 * A measure of a cube in one unit and scale. The index is the measure's position in each fact.
 */
public class Metric implements Nameable {
	private static final int NO_INDEX = -1;

	private final String name;
	private final MeasureUnit measureUnit;
	private final Scale scale;
	private int index;

	public Metric(String name, MeasureUnit measureUnit, Scale scale) {
		this.name = name;
		this.measureUnit = measureUnit;
		this.scale = scale;
		this.index = NO_INDEX;
	}

	public String getName() {
		return name;
	}

	public MeasureUnit getMeasureUnit() {
		return measureUnit;
	}

	public Scale getScale() {
		return scale;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * False until an index has been set.
	 */
	public boolean checkIndex() {
		return index != NO_INDEX;
	}
}
