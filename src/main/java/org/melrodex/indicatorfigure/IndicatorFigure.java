/*
 * Holds one indicator's numeric figure: a whole-figure value plus optional per-member values, each
 * readable raw or multiplied by the current scale factor. The value starts as NaN and the scale
 * factor as 1, so reads before any set return NaN, and scaled reads equal raw ones until setScale
 * is called. A null member in any get or set goes to the whole-figure value. Composite groups
 * other figures by their indicator and forwards each read to the matching figure.
 */
package org.melrodex.indicatorfigure;

import java.util.HashMap;
import java.util.Map;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.Indicator;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;

public abstract class IndicatorFigure {
    // classes
    public static class Source extends IndicatorFigure {
        public Source(Indicator indicator) {
            super(indicator);
        }
    }

    public static class Interpolated extends IndicatorFigure {
        public Interpolated(Indicator indicator) {
            super(indicator);
        }
    }

    public static class Composite extends IndicatorFigure {
        /**
         * Keyed by each figure's indicator, so lookups depend on Indicator's equals and hashCode.
         */
        private final Map<Indicator, IndicatorFigure> indicatorFigures;

        public Composite(final Indicator indicator, final IndicatorFigure[] indicatorFigures) {
            super(indicator);
            this.indicatorFigures = new HashMap<Indicator, IndicatorFigure>();

            // If two figures share an indicator, the later one in the array replaces the earlier.
            for (IndicatorFigure indicatorFigure: indicatorFigures)
                this.indicatorFigures.put(indicatorFigure.getIndicator(), indicatorFigure);
        }

        /**
         * The indicator must belong to one of the grouped figures; otherwise the map returns null
         * and the call throws NullPointerException.
         */
        public double getScaled(final Indicator indicator) {
            return indicatorFigures.get(indicator).getScaled();
        }


        public double getScaled(final Indicator indicator, final Member member) {
            return indicatorFigures.get(indicator).getScaled(member);
        }

        public double get(final Indicator indicator) {
            return indicatorFigures.get(indicator).get();
        }

        public double get(final Indicator indicator, final Member member) {
            return indicatorFigures.get(indicator).get(member);
        }
    }

    public static class Asset extends IndicatorFigure {
        public Asset(Indicator indicator) {
            super(indicator);
        }
    }

    // atributes
    private final Indicator indicator;
    private final HashMap<Member, Double> valueMap;
    /**
     * Whole-figure value, kept apart from the per-member values in valueMap.
     */
    private double value;
    private Scale scale;

    public IndicatorFigure(Indicator indicator) {
        this.indicator = indicator;
        valueMap = new HashMap<Member, Double>();
        value = Double.NaN;
        // A factor of 1 keeps scaled reads equal to raw ones until setScale is called.
        scale = new Scale("", Double.MAX_VALUE, 1D);
    }

    // functions
    public Indicator getIndicator() {
        return indicator;
    }

    public double getScaled() {
        // Example: a value of 2500 with a scale factor of 0.001 gives 2.5.
        return value * scale.getFactor();
    }

    public double getScaled(Member member) {
        if (member == null)
            return getScaled();

        // A member that was never set yields NaN rather than an exception.
        if (valueMap.containsKey(member))
            return valueMap.get(member) * scale.getFactor();
        else
            return Double.NaN;
    }

    public double get() {
        return value;
    }

    public String getName() {
        return indicator.getName();
    }

    public double get(Member member) {
        if (member == null)
            return get();

        if (!valueMap.containsKey(member))
            return Double.NaN;
        else
            return valueMap.get(member);
    }

    public MeasureUnit getMeasureUnit() {
        return indicator.getMeasureUnit();
    }

    public void set(double value) {
        this.value = value;
    }

    /**
     * A null member overwrites the whole-figure value instead of adding a map entry.
     */
    public void set(Member member, double value) {
        if (member == null)
            set(value);
        else
            valueMap.put(member, value);
    }

    public void setScale(Scale scale) {
        this.scale = scale;
    }

    public boolean checkIndicator(Indicator indicator) {
        return this.indicator.equals(indicator);
    }

    public boolean checkIndicator(String indicatorName) {
        return indicator.getName().equals(indicatorName);
    }

    /**
     * Lists only members given a value through set(Member, double), in HashMap order, which is not
     * fixed.
     */
    public Member[] getMembers() {
        return valueMap.keySet().toArray(new Member[valueMap.size()]);
    }
}
