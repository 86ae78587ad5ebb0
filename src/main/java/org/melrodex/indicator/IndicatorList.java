/*
 * Adds a typed array conversion to the name-keyed list of indicators.
 */
package org.melrodex.indicator;

import org.melrodex.nameable.NameableList;

public class IndicatorList extends NameableList<Indicator> {
	private static final long serialVersionUID = -8713378113664857412L;

	public Indicator[] toArray() {
		return toArray(new Indicator[size()]);
	}
}
