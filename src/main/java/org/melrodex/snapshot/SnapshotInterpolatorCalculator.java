/*
 * Fills a snapshot with interpolated figures for cube indicators. A provider maps the snapshot to
 * an index and supplies a point set per indicator and member. Each indicator's interpolation is
 * given the matching point set and evaluated at that index, once for the overall value and once
 * per drill member.
 */
package org.melrodex.snapshot;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.interpolation.Interpolation;
import org.melrodex.indicator.interpolation.InterpolatorProvider;
import org.melrodex.indicatorfigure.IndicatorFigure;

public class SnapshotInterpolatorCalculator extends SnapshotCalculator
{
    private final InterpolatorProvider provider;

    public SnapshotInterpolatorCalculator(Indicator[] indicators, InterpolatorProvider provider)
    {
        super(indicators);
        this.provider = provider;
    }

    public void calculate(Snapshot snapshot)
    {
        // A negative index means the provider has no position for this snapshot, and nothing is
        // added. There is no hasIndicator check here; Snapshot.add still keeps an existing figure
        // whose values match.
        int index = provider.getIndex(snapshot);
        if(index < 0)
            return;
        for (Indicator indicator: getIndicators())
        {
            // Every indicator is cast to CubeIndicator, so any other kind throws
            // ClassCastException.
            snapshot.add(createIndicatorFigure((CubeIndicator)indicator, index));
        }
    }

    private IndicatorFigure createIndicatorFigure(CubeIndicator indicator, int index)
    {
        IndicatorFigure indicatorFigure = new IndicatorFigure.Interpolated(indicator);
        indicatorFigure.set(getInterpolation(indicator).interpolate(index));
        for (Member member: getMembers())
            indicatorFigure.set(member, getInterpolation(indicator, member).interpolate(index));
        return indicatorFigure;
    }

    private Interpolation getInterpolation(CubeIndicator indicator)
    {
        return getInterpolation(indicator, null);
    }

    /**
     * The point set is set right before the caller interpolates, so each evaluation uses the set
     * for its own member; a null member asks the provider for the overall point set.
     */
    private Interpolation getInterpolation(CubeIndicator indicator, Member member)
    {
        Interpolation interpolation = indicator.getInterpolation();
        interpolation.setPointSet(provider.getPointSet(indicator, member));
        return interpolation;
    }
}
