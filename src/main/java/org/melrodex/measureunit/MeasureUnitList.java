/*
 * Nameable list of measure units whose toArray returns a typed MeasureUnit array.
 */
package org.melrodex.measureunit;

import org.melrodex.nameable.NameableList;

public class MeasureUnitList extends NameableList<MeasureUnit> {
	private static final long serialVersionUID = -6237950643905135797L;

	@Override
	public MeasureUnit[] toArray() {
		return super.toArray(new MeasureUnit[size()]);
	}
}
