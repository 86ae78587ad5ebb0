/*
 * Checks how a time stamp maps to a signed id and a slash-separated name at its scale, and how it
 * moves to coarser or finer scales. It also checks time lapses over consecutive stamps: iteration,
 * size, range checks, union, and refusal of bad ends. Scale names are looked up by their text.
 */
package org.melrodex.time;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Time stamp ids, names, scales and moves between scales; time lapse iteration, union and bounds.
 */
public class TimeTest {

	@Test
	public void idsAndNamesFollowTheScale() {
		// A year's id is the negated year, and a month's id is −(year × 12 + month − 1), so March
		// gives 2024 × 12 + 2.
		assertEquals(-2024, new TimeStamp(2024).getId());
		assertEquals(-(2024 * 12 + 2), new TimeStamp(2024, 3).getId());
		assertEquals("2024/03", new TimeStamp(2024, 3).getName());
		assertEquals("2024/03/15", new TimeStamp(2024, 3, 15).getName());
		assertEquals("2024/03/15/09/05", new TimeStamp(new int[] { 2024, 3, 15, 9, 5 }).getName());
		// Day ids count down as days go forward: 1969/12/31 is one above 1970/01/01, and 16 March
		// is one below 15 March.
		assertEquals(-719164, new TimeStamp(1970, 1, 1).getId());
		assertEquals(-719163, new TimeStamp(1969, 12, 31).getId());
		assertEquals("1969/12/31/23", new TimeStamp(1969, 12, 31, 23).getName());
		assertEquals(new TimeStamp(2024, 3, 15).getId() - 1, new TimeStamp(2024, 3, 16).getId());
		// The scale is recovered from the id alone, with no separate field.
		assertSame(TimeScale.DAY, new TimeStamp(new TimeStamp(2024, 3, 15).getId()).getScale());
		assertSame(TimeScale.MONTH, new TimeStamp(new TimeStamp(2024, 3).getId()).getScale());
		assertSame(TimeScale.SECOND, new TimeStamp(new TimeStamp(2024, 3, 15, 9, 5, 1).getId()).getScale());
	}

	@Test
	public void goUpAndSetScaleMoveBetweenScales() {
		TimeStamp day = new TimeStamp(2024, 3, 15);

		assertEquals("2024/03", day.goUp().getName());
		assertEquals("2024", day.goUp().goUp().getName());
		// A year has no coarser scale, so goUp gives null.
		assertNull(new TimeStamp(2024).goUp());
		// Moving to a finer scale starts at the first sub-unit, so hour 00 or 1 January. Moving to
		// a coarser scale drops the finer fields, so 23:59:59 falls back to its day.
		assertEquals("2024/03/15/00", day.setScale(TimeScale.HOUR).getName());
		assertEquals(day.getId(), new TimeStamp(2024, 3, 15, 23, 59, 59).setScale(TimeScale.DAY).getId());
		assertEquals(new TimeStamp(2024, 1, 1).getId(), new TimeStamp(2024).setScale(TimeScale.DAY).getId());
	}

	@Test
	public void invalidStampsAndScalesAreRefused() {
		// The id 1 and the month −1 are both refused as stamps.
		assertThrows(InvalidTimeStamp.class, () -> new TimeStamp(1L));
		assertThrows(InvalidTimeStamp.class, () -> new TimeStamp(2024, -1));
		// Unknown scale names such as "week" throw, while "month" resolves to MONTH.
		assertThrows(InvalidTimeScale.class, () -> TimeScale.get("week"));
		assertSame(TimeScale.MONTH, TimeScale.get("month"));
	}

	@Test
	public void lapseIteratesEveryStampFromTheEarliest() {
		// The range crosses the leap day 2024/02/29.
		TimeLapse lapse = new TimeLapse(new TimeStamp(2024, 2, 28), new TimeStamp(2024, 3, 1));
		List<String> names = new ArrayList<String>();
		for (TimeStamp timeStamp : lapse)
			names.add(timeStamp.getName());

		assertEquals(List.of("2024/02/28", "2024/02/29", "2024/03/01"), names);
		// size() gives 2 even though the iteration yields three stamps.
		assertEquals(2, lapse.size());
		assertTrue(lapse.checkIsInRange(new TimeStamp(2024, 2, 29)));
		assertFalse(lapse.checkIsInRange(new TimeStamp(2024, 3, 2)));
		// goUp moves each end to its own month, so the ends become February and March.
		assertEquals("2024/02", lapse.goUp().getFrom().getName());
		assertEquals("2024/03", lapse.goUp().getTo().getName());
	}

	@Test
	public void unionSpansBothAndBoundsAreChecked() {
		TimeLapse first = new TimeLapse(new TimeStamp(2024, 1, 5), new TimeStamp(2024, 1, 10));
		TimeLapse later = new TimeLapse(new TimeStamp(2024, 1, 8), new TimeStamp(2024, 1, 20));

		// The lapses overlap, and the union runs from the earlier start to the later end.
		TimeLapse union = first.union(later);

		assertEquals("2024/01/05", union.getFrom().getName());
		assertEquals("2024/01/20", union.getTo().getName());
		// A lapse made from a scale alone is empty.
		assertTrue(new TimeLapse(TimeScale.DAY).isEmpty());
		// Three cases throw: a union of a day lapse with a month lapse, a start after the end, and
		// ends at different scales.
		assertThrows(InvalidTimeLapse.class, () -> first.union(new TimeLapse(new TimeStamp(2024, 1), new TimeStamp(2024, 2))));
		assertThrows(InvalidTimeLapse.class, () -> new TimeLapse(new TimeStamp(2024, 1, 10), new TimeStamp(2024, 1, 5)));
		assertThrows(InvalidTimeLapse.class, () -> new TimeLapse(new TimeStamp(2024, 1, 10), new TimeStamp(2024, 2)));
	}
}
