/*
 * Builds composite indicator figures from figures of sub-indicators already in the snapshot. For
 * each composite indicator that has no figure yet, the figures of its included indicators are
 * gathered in include order and passed to a Composite figure. Other indicator kinds produce null,
 * which the snapshot ignores.
 */
package org.melrodex.snapshot;

import java.util.ArrayList;
import java.util.List;

import org.melrodex.indicator.CompositeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicatorfigure.IndicatorFigure;

public class SnapshotCompositeCalculator extends SnapshotCalculator
{
    public SnapshotCompositeCalculator(Indicator[] indicators)
    {
        super(indicators);
    }

    public void calculate(Snapshot snapshot)
    {
        calculate(snapshot, getIndicators());
    }

    private void calculate(Snapshot snapshot, Indicator[] indicators)
    {
        for (Indicator indicator: indicators)
            if (!snapshot.hasIndicator(indicator))
                snapshot.add(calculateSnapshot(snapshot, indicator));
    }

    private IndicatorFigure calculateSnapshot(Snapshot snapshot, Indicator indicator)
    {
        if (indicator instanceof CompositeIndicator)
            return composeIndicatorFigure(snapshot, (CompositeIndicator)indicator);
        return null;
    }

    private IndicatorFigure composeIndicatorFigure(Snapshot snapshot, CompositeIndicator indicator)
    {
        return new IndicatorFigure.Composite(indicator, retrieveIndicatorFigures(snapshot, indicator));
    }

    private IndicatorFigure[] retrieveIndicatorFigures(Snapshot snapshot, CompositeIndicator indicator)
    {
        List<IndicatorFigure> indicatorFigures = new ArrayList<IndicatorFigure>();
        for (Indicator subIndicator: indicator.getIncludes())
            indicatorFigures.add(search(subIndicator, snapshot));
        return indicatorFigures.toArray(new IndicatorFigure[indicatorFigures.size()]);
    }

    /**
     * Matches by indicator identity, not by name or equals; a sub-indicator with no figure yet
     * leaves null in its slot, so sub-figures must be computed before this calculator runs.
     */
    private IndicatorFigure search(Indicator subIndicator, Snapshot snapshot)
    {
        for (IndicatorFigure indicatorFigure: snapshot.getIndicatorFigures())
            if (indicatorFigure.getIndicator() == subIndicator)
                return indicatorFigure;
        return null;
    }
}
