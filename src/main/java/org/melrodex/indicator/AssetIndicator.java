/*
 * An indicator built from other indicators, a formula and a measure unit. Its query sources are
 * gathered from the included indicators once, at construction, so sources those indicators gain
 * later are not reflected here.
 */
package org.melrodex.indicator;

import org.melrodex.indicator.formula.Formula;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.source.QuerySource;
import org.melrodex.source.QuerySourceList;

public class AssetIndicator extends Indicator {
	private final Formula formula;
	private final Indicator[] includes;
	private final QuerySourceList sourceList;

	public AssetIndicator(String name, Indicator[] includes, Formula formula,
			MeasureUnit measureUnit) {
		super(name);
		this.formula = formula;
		this.includes = includes;
		// The list has to exist before addSources runs below; includes must be non-null.
		sourceList = new QuerySourceList();
		setMeasureUnit(measureUnit);
		addSources(includes);
	}

	public QuerySource[] getSources() {
		return sourceList.toArray();
	}

	/**
	 * Only stored and returned here; nothing in this class evaluates the formula.
	 */
	public Formula getFormula() {
		return formula;
	}

	public Indicator[] getIncludes() {
		return includes;
	}

	public Indicator getInclude(int index) {
		return includes[index];
	}

	public int getIncludeCount() {
		return includes.length;
	}

	private void addSources(Indicator[] indicators) {
		for (Indicator indicator : indicators)
			sourceList.add(indicator.getSources());
	}
}
