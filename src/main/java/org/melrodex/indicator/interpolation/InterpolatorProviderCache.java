/*
 * Two-level cache of value arrays, keyed first by member and then by indicator; a miss at either
 * level returns null, and put creates the inner map on first use.
 */
package org.melrodex.indicator.interpolation;

import java.util.HashMap;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.Indicator;

public class InterpolatorProviderCache {
  private final MemberCache memberCache = new MemberCache();
  /**
   * Stands in for a null member, so null lookups and puts share one slot of the outer map.
   */
  private final Member nullMember = new Member() {
    public boolean verify(long cell) {
      return false;
    }
  };

  /**
   * Lookups depend on the equals and hashCode of Member and Indicator.
   */
  public double[] get(Indicator indicator, Member member) {
    IndicatorCache cache = getIndicatorCache(member);
    if(cache == null) {
      return null;
    }
    return cache.get(indicator);
  }

  public void put(Indicator indicator, Member member, double[] values) {
    IndicatorCache cache = getIndicatorCache(member);
    if(cache == null) {
      cache = createIndicatorCache(member);
    }
    cache.put(indicator, values);
  }

  private IndicatorCache getIndicatorCache(Member member) {
    return memberCache.get(member == null ? nullMember : member);
  }

  private IndicatorCache createIndicatorCache(Member member) {
    IndicatorCache cache = new IndicatorCache();
    memberCache.put(member == null ? nullMember : member, cache);
    return cache;
  }

  public static class MemberCache extends HashMap<Member, IndicatorCache> {
    private static final long serialVersionUID = -6176099311432074662L;
  }

  public static class IndicatorCache extends HashMap<Indicator, double[]> {
    private static final long serialVersionUID = -6176099311432074662L;
  }
}
