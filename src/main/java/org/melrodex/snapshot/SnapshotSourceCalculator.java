/*
 * Computes source figures for cube indicators straight from the facts loaded for a snapshot's time
 * stamp, and records which component ids appear in those facts. For each indicator, the operator
 * is applied to all loaded facts for the overall value and to the facts filtered by each drill
 * member for per-member values. The figures are added to the snapshot, then every fact's
 * components are registered as participants.
 */
package org.melrodex.snapshot;

import org.melrodex.asset.factprovider.FactLoader;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.Member;
import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicatorfigure.IndicatorFigure;
import org.melrodex.indicatorfigure.IndicatorFigureList;

public class SnapshotSourceCalculator extends SnapshotCalculator
{
    private final FactLoader factLoader;
    private final Dimension[] dimensions;

    public SnapshotSourceCalculator(Indicator[] indicators, FactLoader factLoader)
    {
        super(indicators);
        // The first indicator's dimensions are used for all facts, so the indicator array must not
        // be empty.
        dimensions = indicators[0].getDimensions();
        this.factLoader = factLoader;
    }

    public void calculate(Snapshot snapshot)
    {
        // Facts are loaded once per snapshot and shared by the figure calculation and the
        // participant scan.
        FactList factList = factLoader.load(snapshot.getTimeStamp());
        snapshot.add(calculateIndicatorFigure(factList));
        inspectParticipants(snapshot, factList);
    }

    private void inspectParticipants(Snapshot snapshot, FactList factList)
    {
        for (Fact fact: factList)
        {
            long[] components = fact.getComponents();
            // Position 0 is skipped; each later component is recorded under the dimension at the
            // same position, so dimensions must be at least as long as any fact's components.
            // Example: components [x, 5, 9] record 5 under dimensions[1] and 9 under
            // dimensions[2].
            for (int index = 1; index < components.length; index++)
                snapshot.addParticipant(dimensions[index], components[index]);
        }
    }

    private IndicatorFigure[] calculateIndicatorFigure(FactList factList)
    {
        IndicatorFigureList indicatorFigureList = new IndicatorFigureList();
        for (Indicator indicator: getIndicators())
            indicatorFigureList.add(createIndicatorFigure(factList, (CubeIndicator)indicator));
        return indicatorFigureList.toArray();
    }

    private IndicatorFigure createIndicatorFigure(FactList factList, CubeIndicator indicator)
    {
        IndicatorFigure indicatorFigure = new IndicatorFigure.Source(indicator);
        CubeIndicatorOperator operator = indicator.getOperator();
        indicatorFigure.set(operator.calculate(factList.toArray()));
        for (Member member: getMembers())
            indicatorFigure.set(member, operator.calculate(factList.filter(member).toArray()));
        return indicatorFigure;
    }
}
