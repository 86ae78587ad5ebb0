/*
 * Turns the snapshots of a sequence into PointSets for one indicator and member, with one position
 * per snapshot in iteration order. A position holds NaN wherever a snapshot has no figure or only
 * an interpolated one, so only real figures serve as anchors. Each array is built once per
 * indicator and member pair and then served from the cache, and getIndex converts a snapshot back
 * to its position in that array.
 */
package org.melrodex.indicator.interpolation;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicatorfigure.IndicatorFigure;
import org.melrodex.snapshot.Snapshot;
import org.melrodex.snapshot.SnapshotSequence;

public class InterpolatorProvider {
  private final SnapshotSequence sequence;
  private final InterpolatorProviderCache cache;

  public InterpolatorProvider(SnapshotSequence sequence) {
    this.sequence = sequence;
    cache = new InterpolatorProviderCache();
  }

  public int getIndex(Snapshot snapshot) {
    return sequence.getIndex(snapshot.getTimeStamp());
  }

  public PointSet getPointSet(Indicator indicator, Member member) {
    final double[] values = getValueSet(indicator, member);

    // The view reads the cached array directly, so every PointSet for the same pair shares one
    // array.
    return new PointSet() {
      public double get(int index) {
        return values[index];
      }

      public int size() {
        return values.length;
      }
    };
  }

  private double[] getValueSet(Indicator indicator, Member member) {
    double[] values = cache.get(indicator, member);
    if (values != null) {
      return values;
    }

    values = buildArray(indicator, member);
    cache.put(indicator, member, values);
    return values;
  }

  private double[] buildArray(Indicator indicator, Member member) {
    int index = 0;
    double[] values = new double[sequence.size()];

    for (Snapshot snapshot : sequence) {
      IndicatorFigure figure = snapshot.getIndicatorFigure(indicator);
      if(figure != null && !(figure instanceof IndicatorFigure.Interpolated)) {
        values[index++] = figure.get(member);
      } else {
        values[index++] = Double.NaN;
      }
    }

    return values;
  }
}
