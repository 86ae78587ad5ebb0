/*
 * Groups several indicators under one name, without a formula or unit. At construction it collects
 * the query sources of every included indicator, so a later change in an include's sources is not
 * picked up.
 */
package org.melrodex.indicator;

import org.melrodex.source.QuerySource;
import org.melrodex.source.QuerySourceList;

public class CompositeIndicator extends Indicator {
	private final Indicator[] includes;
	private final QuerySourceList sourceList;

	/**
	 * includes is kept as passed, not copied, so the caller's array and getIncludes share the same
	 * elements.
	 */
	public CompositeIndicator(String name, Indicator[] includes) {
		super(name);
		this.includes = includes;
		this.sourceList = new QuerySourceList();
		addSources(includes);
	}

	public QuerySource[] getSources() {
		return sourceList.toArray();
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
