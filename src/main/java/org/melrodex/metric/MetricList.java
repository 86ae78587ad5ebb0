/*
 * Nameable list of metrics whose toArray returns a typed Metric array sized to the list.
 */
package org.melrodex.metric;

import org.melrodex.nameable.NameableList;

public class MetricList extends NameableList<Metric> {
	private static final long serialVersionUID = -6237950643905135797L;

	// functions
	@Override
	public Metric[] toArray() {
		return super.toArray(new Metric[size()]);
	}
}
