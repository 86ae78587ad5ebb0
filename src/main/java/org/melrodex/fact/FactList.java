/*
 * Extends ArrayList with Fact-specific helpers: a typed array view, a shallow copy, a sort by
 * timestamp and filtering by dimension members.
 */
package org.melrodex.fact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.melrodex.dimension.Member;

public class FactList extends ArrayList<Fact> {
	private static final long serialVersionUID = 9160701184000279907L;

	public FactList() {
	}

	public FactList(List<Fact> factList) {
		super(factList);
	}

	public FactList(Fact[] facts) {
		super(Arrays.asList(facts));
	}

	public FactList(Collection<Fact> values) {
		super(values);
	}

	public Fact[] toArray() {
		return toArray(new Fact[size()]);
	}

	/**
	 * Shallow: the new list holds the same Fact objects, so changing a fact through the copy also
	 * changes it in the original.
	 */
	public FactList clone() {
		return new FactList(this);
	}

	/**
	 * Uses Fact.compareTo, so facts end up newest first by timestamp id.
	 */
	public void sortByDate() {
		Collections.sort(this);
	}

	public FactList filter(Member[] members) {
		// No filter returns this same list rather than a copy, so later changes to the result also
		// change this list.
		if (members == null || members.length == 0)
			return this;
		FactList result = new FactList();
		for (Fact fact : this)
			if (fact.contains(members))
				result.add(fact);
		return result;
	}

	/**
	 * A null member yields an empty list, since Fact.isRelatedTo rejects null.
	 */
	public FactList filter(Member member) {
		return filter(new Member[] { member });
	}

	public void add(Fact[] facts) {
		for (Fact fact : facts)
			add(fact);
	}
}
