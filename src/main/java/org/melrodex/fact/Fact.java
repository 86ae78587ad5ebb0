/*
 * Holds one fact as parallel arrays: long component ids, one per dimension with the timestamp id
 * at index 0, and double measures. It also keeps a count of how many raw facts were summed into
 * it. Facts order by descending timestamp id. Member tests match when any component id satisfies
 * the member. The add methods accumulate measures in place.
 */
package org.melrodex.fact;

import java.util.Date;

import org.melrodex.dimension.Member;
import org.melrodex.time.TimeStamp;

public class Fact implements Comparable<Fact> {
	private static final int TIMESTAMP_INDEX = 0;

	/**
	 * Only the copy constructor clones these arrays; the other constructors and both getters share
	 * them with the caller, so outside changes write straight through.
	 */
	private long[] components;
	private double[] measures;
	/**
	 * Starts at 1 for a single fact; the add methods raise it as facts are merged in.
	 */
	private long aggregationCount;

	public Fact(Fact fact) {
		this(fact.components.clone(),
				fact.measures.clone(), fact.aggregationCount);
	}

	public Fact(long[] components, double[] measures) {
		this(components, measures, 1);
	}

	public Fact(long[] components, double[] measures, long aggregationCount) {
		this.components = components;
		this.measures = measures;
		this.aggregationCount = aggregationCount;
	}

	public long[] getComponents() {
		return components;
	}

	public long getComponent(int index) {
		return components[index];
	}

	/**
	 * Returns null instead of throwing when the TimeStamp cannot be built from the id, for example
	 * if TimeStamp rejects it or the components array is empty.
	 */
	public TimeStamp getTimeStamp() {
		try {
			return new TimeStamp(components[TIMESTAMP_INDEX]);
		} catch (Exception e) {
			return null;
		}
	}

	public Date getDate() {
		return getTimeStamp().getDate();
	}

	public void setTimeStamp(TimeStamp timeStamp) {
		components[TIMESTAMP_INDEX] = timeStamp.getId();
	}

	public double[] getMeasures() {
		return measures;
	}

	public double getMeasure(int index) {
		return measures[index];
	}

	public boolean isRelatedTo(Member member) {
		if (member == null)
			return false;
		for (long id : components)
			if (member.verify(id))
				return true;
		return false;
	}

	/**
	 * True if the fact relates to at least one of the members; an empty array gives false.
	 */
	public boolean contains(Member[] members) {
		for (Member member : members)
			if (isRelatedTo(member))
				return true;
		return false;
	}

	/**
	 * The ids are negated, so larger timestamp ids sort first: with ids 9 and 5, c1 is -9 and c2
	 * is -5, giving -1, so the fact with id 9 comes before the one with id 5.
	 */
	public int compareTo(Fact fact) {
		long c1 = -getComponent(TIMESTAMP_INDEX);
		long c2 = -fact.getComponent(TIMESTAMP_INDEX);
		if (c1 == c2)
			return 0;
		return c1 < c2 ? -1 : 1;
	}

	/**
	 * Adds element by element over the argument's length, so the argument may be shorter than this
	 * fact's measures but not longer; each call counts as one merged fact.
	 */
	public void add(double[] measures) {
		for (int i = 0; i < measures.length; i++)
			this.measures[i] += measures[i];
		aggregationCount++;
	}

	public void add(double[] measures, long aggregationCount) {
		for (int i = 0; i < measures.length; i++)
			this.measures[i] += measures[i];
		this.aggregationCount += aggregationCount;
	}

	public boolean isAggregated() {
		return aggregationCount > 1;
	}

	public long getAggregationCount() {
		return aggregationCount;
	}

	/**
	 * On success this fact's timestamp is replaced by the value TimeStamp.goUp returns; when that
	 * is null the fact stays unchanged and false is returned.
	 */
	public boolean goUp() {
		TimeStamp timeStamp = getTimeStamp().goUp();
		if (timeStamp == null)
			return false;
		setTimeStamp(timeStamp);
		return true;
	}
}
