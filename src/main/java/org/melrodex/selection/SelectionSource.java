/*
 * Wraps a query source under its own name with a selection attached. Every indicator, metric,
 * dimension, time dimension, resolution and time lapse query is answered by the wrapped source
 * unchanged. The selection is only stored and handed back by getSelection; no query method here
 * applies it. getParent exposes the wrapped source so callers can reach the unwrapped one.
 */
package org.melrodex.selection;

import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.indicator.Indicator;
import org.melrodex.metric.Metric;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;

public class SelectionSource implements QuerySource
{
    private final String name;
    private final QuerySource source;
    private final Selection selection;

    public SelectionSource(String name, QuerySource source, Selection selection)
    {
        this.name = name;
        this.source = source;
        this.selection = selection;
    }

    public String getName()
    {
        return name;
    }

    public QuerySource getParent()
    {
        return source;
    }

    public Selection getSelection()
    {
        return selection;
    }

    public Indicator getIndicator(String key)
    {
        return source.getIndicator(key);
    }

    public Indicator[] getIndicators()
    {
        return source.getIndicators();
    }

    public Metric getMetric(String key)
    {
        return source.getMetric(key);
    }

    public Metric[] getMetrics()
    {
        return source.getMetrics();
    }

    public Dimension getDimension(String key)
    {
        return source.getDimension(key);
    }

    public Dimension[] getDimensions()
    {
        return source.getDimensions();
    }

    public TimeDimension getTimeDimension()
    {
        return source.getTimeDimension();
    }

    public TimeScale getResolution()
    {
        return source.getResolution();
    }

    public TimeLapse getTimeLapse()
    {
        return source.getTimeLapse();
    }
}
