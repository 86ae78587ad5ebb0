/*
 * Declares a named source of query data that may have a parent and exposes its indicators, metrics
 * and dimensions by name or as arrays, along with a time dimension, a time resolution and a time
 * lapse.
 */
package org.melrodex.source;

import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.indicator.Indicator;
import org.melrodex.metric.Metric;
import org.melrodex.nameable.Nameable;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;

public interface QuerySource extends Nameable {

	public QuerySource getParent();

	public Indicator getIndicator(final String name);

	public Indicator[] getIndicators();

	public Metric getMetric(final String name);

	public Metric[] getMetrics();

	public Dimension getDimension(final String name);

	public Dimension[] getDimensions();

	public TimeDimension getTimeDimension();

	public TimeScale getResolution();

	public TimeLapse getTimeLapse();

}
