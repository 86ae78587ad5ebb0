package org.melrodex.indicator;

import org.melrodex.dimension.Dimension;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.nameable.Nameable;
import org.melrodex.source.QuerySource;

/**
 * Base of cube, asset and composite indicators. Its dimensions are those of its first source.
 */
public abstract class Indicator implements Nameable {
	private final String name;
	private MeasureUnit measureUnit;

	public Indicator(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract QuerySource[] getSources();

	public MeasureUnit getMeasureUnit() {
		return measureUnit;
	}

	public void setMeasureUnit(MeasureUnit measureUnit) {
		this.measureUnit = measureUnit;
	}

	public Dimension[] getDimensions() {
		return getSources()[0].getDimensions();
	}
}
