/*
 * Base for calculators that fill a snapshot with figures for a fixed array of indicators. An
 * optional drill supplies the members for which subclasses compute per-member values next to the
 * overall value.
 */
package org.melrodex.snapshot;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.Indicator;
import org.melrodex.query.Drill;

public abstract class SnapshotCalculator
{
    private final Indicator[] indicators;
    private Drill drill;

    public SnapshotCalculator(Indicator[] indicators)
    {
        this.indicators = indicators;
    }

    public Indicator[] getIndicators()
    {
        return indicators;
    }

    abstract public void calculate(Snapshot snapshot);

    public Drill getDrill()
    {
        return drill;
    }

    public void setDrill(Drill drill)
    {
        this.drill = drill;
    }

    /**
     * Without a drill this is an empty array, so subclasses compute only the overall value.
     */
    protected Member[] getMembers()
    {
        if (drill == null)
            return new Member[0];
        return drill.getMembers();
    }
}
