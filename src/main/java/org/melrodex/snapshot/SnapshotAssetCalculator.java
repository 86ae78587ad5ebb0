/*
 * Computes asset indicator figures for a snapshot by evaluating each indicator's formula over
 * figures already stored in it. For every asset indicator not yet present, a formula calculator
 * resolves each formula parameter by figure name, once for the overall value with a null member
 * and once per drill member, then calls the formula with those values. Indicators of other kinds
 * yield null, which Snapshot.add ignores. Figures a formula reads must therefore be in the
 * snapshot before this runs.
 */
package org.melrodex.snapshot;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.AssetIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.formula.Formula;
import org.melrodex.indicatorfigure.IndicatorFigure;

public class SnapshotAssetCalculator extends SnapshotCalculator
{

    public SnapshotAssetCalculator(Indicator[] indicators)
    {
        super(indicators);
    }

    public void calculate(Snapshot snapshot)
    {
        calculate(snapshot, getIndicators());
    }

    /**
     * Indicators whose figure already exists are skipped, so a figure placed earlier is not
     * recomputed here.
     */
    private void calculate(Snapshot snapshot, Indicator[] indicators)
    {
        for (Indicator indicator: indicators)
            if (!snapshot.hasIndicator(indicator))
                snapshot.add(calculateSnapshot(snapshot, indicator));
    }

    private IndicatorFigure calculateSnapshot(Snapshot snapshot, Indicator indicator)
    {
        if (indicator instanceof AssetIndicator)
            return calculateAssetIndicatorFigure(snapshot, (AssetIndicator)indicator);
        return null;
    }

    private IndicatorFigure calculateAssetIndicatorFigure(Snapshot snapshot, AssetIndicator indicator)
    {
        return createAssetIndicatorFigure(snapshot, indicator);
    }

    private IndicatorFigure createAssetIndicatorFigure(Snapshot snapshot, AssetIndicator indicator)
    {
        IndicatorFigure indicatorFigure = new IndicatorFigure.Asset(indicator);
        FormulaCalculator formulaCalculator = createFormulaCalculator(indicator.getFormula(), snapshot);
        indicatorFigure.set(formulaCalculator.calculate());
        for (Member member: getMembers())
        {
            indicatorFigure.set(member, formulaCalculator.calculate(member));
        }
        return indicatorFigure;
    }

    /**
     * Parameters are read from the snapshot by figure name; a name with no figure gives NaN
     * instead of failing.
     */
    private FormulaCalculator createFormulaCalculator(Formula formula, final Snapshot snapshot)
    {
        return new FormulaCalculator(formula){
            @Override
            public double getParameterValue(String name, Member member)
            {
                IndicatorFigure indicatorFigure = snapshot.getIndicatorFigure(name);
                if (indicatorFigure == null)
                    return Double.NaN;
                return indicatorFigure.get(member);
            }
        };
    }

    private abstract class FormulaCalculator
    {
        private final Formula formula;

        public FormulaCalculator(Formula formula)
        {
            this.formula = formula;
        }

        /**
         * A null member gives the overall value that createAssetIndicatorFigure stores with
         * set(double).
         */
        public double calculate()
        {
            return calculate(null);
        }

        /**
         * Invokes the formula's method with a null target and one Double per parameter, in
         * parameter order; any exception from the call or from the cast to Double becomes NaN.
         * Example: parameters [a, b] with figure a at 4 and no figure b pass (4.0, NaN).
         */
        public double calculate(Member member)
        {
            try
            {
                return (Double) formula.getMethod().invoke(null, (Object[]) getValues(member));
            }
            catch(Exception e)
            {
                return Double.NaN;
            }
        }

        public abstract double getParameterValue(String name, Member member);

        private Double[] getValues(Member member)
        {
            String[] parameters = formula.getParameters();
            Double[] values = new Double[parameters.length];
            for (int i = 0; i < parameters.length; i++)
                values[i] = getParameterValue(parameters[i], member);
            return values;
        }
    }
}
