/*
 * Feeds a FactPacker whose load and save go to an in-memory map keyed by time-stamp id, then reads
 * back the per-store totals it stored at the day, month and year levels. Each fact carries the
 * time-stamp id as component 0, a store number as component 1 and one measure.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;
import org.melrodex.asset.sessionmounter.fact.FactPacker;
import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;
import org.melrodex.time.TimeStamp;

/**
 * Packing facts into the stored totals of their own time level and of every coarser one.
 */
public class FactPackingTest {
	private final HashMap<Long, FactList> stored = new HashMap<Long, FactList>();

	/**
	 * Keeps packed lists in the stored map: load returns the list saved under that id, or a new
	 * empty list the first time, so a first pack starts from zero and a later one from the saved
	 * totals.
	 */
	private final FactPacker packer = new FactPacker() {
		public FactList load(TimeStamp timeStamp) {
			FactList factList = stored.get(timeStamp.getId());
			return factList == null ? new FactList() : factList;
		}

		public void save(TimeStamp timeStamp, FactList factList) {
			stored.put(timeStamp.getId(), factList);
		}
	};

	private static Fact fact(TimeStamp timeStamp, long store, double amount) {
		return new Fact(new long[] { timeStamp.getId(), store }, new double[] { amount });
	}

	/**
	 * Returns measure 0 of the first fact for that store in the list stored under the time stamp,
	 * or NaN when none matches, which no expected number equals.
	 */
	private double amount(TimeStamp timeStamp, long store) {
		for (Fact fact : stored.get(timeStamp.getId()))
			if (fact.getComponent(1) == store)
				return fact.getMeasure(0);
		return Double.NaN;
	}

	@Test
	public void factsAreSummedPerComponentsAtEveryLevel() {
		TimeStamp january2 = new TimeStamp(2024, 1, 2);
		TimeStamp march1 = new TimeStamp(2024, 3, 1);
		// Store 5 gets 10 and 20 on January 2 and 1 on March 1, so its day total is 30, January
		// 30, March 1 and the year 31 = 1 + 10 + 20, built from three facts.
		FactList facts = new FactList(new Fact[] { fact(march1, 5, 1), fact(january2, 5, 10), fact(january2, 6, 4),
				fact(january2, 5, 20) });

		packer.pack(facts);

		assertEquals(2, stored.get(january2.getId()).size());
		assertEquals(30, amount(january2, 5), 0);
		assertEquals(4, amount(january2, 6), 0);
		assertEquals(30, amount(new TimeStamp(2024, 1), 5), 0);
		assertEquals(1, amount(new TimeStamp(2024, 3), 5), 0);
		assertEquals(31, amount(new TimeStamp(2024), 5), 0);
		assertEquals(3, stored.get(new TimeStamp(2024).getId()).get(0).getAggregationCount());
	}

	@Test
	public void aLaterPackAddsOntoTheStoredTotals() {
		TimeStamp day = new TimeStamp(2024, 1, 2);
		packer.pack(new FactList(new Fact[] { fact(day, 5, 10) }));

		packer.pack(new FactList(new Fact[] { fact(day, 5, 7) }));

		assertEquals(17, amount(day, 5), 0);
		assertEquals(17, amount(new TimeStamp(2024), 5), 0);
		assertEquals(1, stored.get(day.getId()).size());
	}
}
