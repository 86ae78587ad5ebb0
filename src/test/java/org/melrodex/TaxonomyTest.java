/*
 * Mounts three stores with cities and surfaces, each with one sales fact on January 1, then builds
 * category trees over them. Implicit taxonomies split a feature's values into nested categories,
 * and explicit ones sort components with a classifier loaded from class bytes. The time
 * dimension's refresh yields six taxonomies whose year, month, week, weekday, quarter and workable
 * categories are checked against day ids. The last tests check category verification rules
 * directly.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.componentprovider.ComponentSet;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.dimension.Member;
import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryException;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.query.Chart;
import org.melrodex.query.Drill;
import org.melrodex.selection.Selection;
import org.melrodex.selection.SelectionList;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.ExplicitTaxonomyBuilder;
import org.melrodex.taxonomy.builder.ImplicitTaxonomyBuilder;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

/**
 * Classifying members: implicit and explicit taxonomies of components and the time taxonomies.
 */
public class TaxonomyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shop shop;
	private ComponentProvider provider;

	/**
	 * A classifier handed to registerClassifier as class bytes.
	 */
	public static class Size {
		/**
		 * Surfaces below 100 are SMALL and all others LARGE, so S1 with 80 is SMALL, while S2 with
		 * 150 and S3 with 300 are LARGE.
		 */
		public static String classify(Double surface) {
			return surface < 100 ? "SMALL" : "LARGE";
		}
	}

	private static ComponentAdded store(String key, String region, double surface) {
		ComponentAdded component = Shop.store(key, region);
		component.put("surface", surface);
		return component;
	}

	@Before
	public void setUp() throws Exception {
		shop = new Shop(folder.getRoot());
		// The city values use @ to nest levels, so north@porto and north@braga both fall under
		// north; the three stores sell 10, 20 and 40 on January 1.
		shop.record(store("S1", "north@porto", 80), store("S2", "north@braga", 150), store("S3", "south", 300),
				Shop.fact("S1", 1, 10), Shop.fact("S2", 1, 20), Shop.fact("S3", 1, 40));
		shop.mount();
		provider = shop.asset.getComponentProvider(shop.store);
	}

	/**
	 * Ids of the mounted components, which are what component categories verify.
	 */
	private long id(String key) throws Exception {
		return provider.load(key).getId();
	}

	/**
	 * The id of that day of 2024, the form that time categories verify.
	 */
	private static long day(int month, int day) {
		return new TimeStamp(2024, month, day).getId();
	}

	@Test
	public void implicitCategoriesFollowTheFeaturePathsAndServeAsDrillAndSelection() throws Exception {
		Taxonomy regions = new ImplicitTaxonomyBuilder("regions", shop.store.getFeature("city"), provider).build();
		Category north = regions.getCategory("north");
		Category south = regions.getCategory("south");

		// Children come back braga before porto although porto was recorded first, and a parent
		// verifies the components of its children.
		assertEquals(Arrays.asList("braga", "porto"), names(north.getChildren()));
		assertTrue(north.getChild("porto").verify(id("S1")));
		assertTrue(north.verify(id("S2")));
		assertFalse(north.verify(id("S3")));
		// searchCategory takes a path of names joined with /.
		assertSame(north.getChild("braga"), regions.searchCategory("north/braga"));

		CubeIndicator total = shop.indicator("total", "sum");
		Chart chart = shop.chart(1, 1, total);
		// Drilling by north and south while selecting only braga and south leaves S1 out: the
		// total is 20 + 40 = 60, north gets S2's 20 and south gets S3's 40.
		chart.drill(new Drill(new Member[] { north, south }));
		SelectionList selection = new SelectionList();
		selection.add(new Selection(new Member[] { north.getChild("braga"), south }));
		chart.select(selection);
		chart.refresh();

		assertEquals(60, chart.getSnapshots()[0].getIndicatorFigure(total).get(), 0);
		assertEquals(20, chart.getSnapshots()[0].getIndicatorFigure(total).get(north), 0);
		assertEquals(40, chart.getSnapshots()[0].getIndicatorFigure(total).get(south), 0);
	}

	@Test
	public void explicitCategoriesTakeTheComponentsTheClassifierNames() throws Exception {
		ExplicitTaxonomyBuilder builder = new ExplicitTaxonomyBuilder("sizes", shop.store.getFeature("surface"),
				shop.asset.registerClassifier(Size.class.getName(), getClass().getResourceAsStream("TaxonomyTest$Size.class")),
				provider);
		// Category names must match the strings Size.classify returns.
		builder.add(new Category("SMALL"));
		builder.add(new Category("LARGE"));

		Taxonomy sizes = builder.build();

		assertTrue(sizes.getCategory("SMALL").verify(id("S1")));
		assertTrue(sizes.getCategory("LARGE").verify(id("S2")));
		assertFalse(sizes.getCategory("SMALL").verify(id("S3")));
		// getCategories returns the categories that hold the given ids, here only SMALL for S1.
		assertArrayEquals(new Category[] { sizes.getCategory("SMALL") }, sizes.getCategories(new long[] { id("S1") }));
	}

	@Test
	public void timeDimensionRefreshAddsTheSixTimeTaxonomies() {
		TimeDimension time = (TimeDimension) shop.asset.getDimension("time");

		// Refreshing over all of 2024 creates the taxonomies listed below, in this order.
		time.refresh(new TimeLapse(new TimeStamp(2024, 1, 1), new TimeStamp(2024, 12, 31)));

		assertEquals(Arrays.asList("TimeTaxonomy", "WeekWithTaxonomy", "DayOfWeekTaxonomy", "MonthTaxonomy",
				"QuarterTaxonomy", "WorkableTaxonomy"), names(time.getTaxonomies()));
		assertTrue(time.getTaxonomy("TimeTaxonomy").getCategory("2024").verify(new TimeStamp(2024).getId()));
		// Weeks are named after their first day, so the 2024/01/08 week covers January 10. January
		// 1, 2024 is a Monday and January 7 a Sunday; January 5 is a Friday and January 6 a
		// Saturday.
		assertTrue(time.getTaxonomy("WeekWithTaxonomy").getCategory("2024").getChild("2024/01/08").verify(day(1, 10)));
		assertTrue(time.getTaxonomy("DayOfWeekTaxonomy").getCategory("MONDAY").verify(day(1, 1)));
		assertTrue(time.getTaxonomy("DayOfWeekTaxonomy").getCategory("SUNDAY").verify(day(1, 7)));
		assertTrue(time.getTaxonomy("MonthTaxonomy").getCategory("JULY").verify(day(7, 15)));
		assertTrue(time.getTaxonomy("WorkableTaxonomy").getCategory("WORKABLE").verify(day(1, 5)));
		assertTrue(time.getTaxonomy("WorkableTaxonomy").getCategory("NON_WORKABLE").verify(day(1, 6)));
	}

	@Test
	public void yearCategoriesOpenIntoMonthsAndDays() {
		TimeDimension time = (TimeDimension) shop.asset.getDimension("time");
		time.refresh(new TimeLapse(new TimeStamp(2024, 1, 1), new TimeStamp(2024, 12, 31)));
		Category year = time.getTaxonomy("TimeTaxonomy").getCategory("2024");

		// Twelve months lie under the year and 31 days under July, named year/month and
		// year/month/day.
		assertEquals(12, year.getChildren().length);
		Category july = year.getChild("2024/07");
		assertEquals(31, july.getChildren().length);
		assertTrue(july.getChild("2024/07/15").verify(day(7, 15)));
	}

	@Test
	public void quartersHoldThreeMonthsEach() {
		Taxonomy quarters = timeTaxonomy("QuarterTaxonomy");

		// Each check keeps only the ids the quarter verifies, so the days just outside each
		// quarter, such as April 1 for the first, must drop out.
		assertArrayEquals(new long[] { day(1, 1), day(3, 31) }, verified(quarters.getCategory("FIRST_QUARTER"), day(1, 1), day(3, 31), day(4, 1)));
		assertArrayEquals(new long[] { day(7, 1), day(9, 30) }, verified(quarters.getCategory("THIRD_QUARTER"), day(6, 30), day(7, 1), day(9, 30), day(10, 1)));
		assertArrayEquals(new long[] { day(10, 1), day(11, 15), day(12, 31) }, verified(quarters.getCategory("FOURTH_QUARTER"), day(9, 30), day(10, 1), day(11, 15), day(12, 31)));
		// The year's own time stamp is not verified by the first quarter, even though the year
		// spans that quarter.
		assertFalse(quarters.getCategory("FIRST_QUARTER").verify(new TimeStamp(2024).getId()));
	}

	@Test
	public void weeksHoldTheirSevenDaysOnly() {
		Category year = timeTaxonomy("WeekWithTaxonomy").getCategory("2024");

		// A week category verifies exactly its seven days: the 2024/01/01 week ends on January 7
		// and the next one starts on January 8.
		assertArrayEquals(new long[] { day(1, 1), day(1, 7) }, verified(year.getChild("2024/01/01"), day(1, 1), day(1, 7), day(1, 8)));
		assertArrayEquals(new long[] { day(1, 8), day(1, 14) }, verified(year.getChild("2024/01/08"), day(1, 7), day(1, 8), day(1, 14), day(1, 15)));
	}

	@Test
	public void verifiersAcceptTheirIdsOnly() throws Exception {
		ComponentSet set = new ComponentSet();
		// Adding 9 twice still leaves verify answering by membership: true for 3 and 9, false for
		// 4.
		set.add(9);
		set.add(3);
		set.add(9);
		// A parent with an empty set still verifies ids held by a child, such as 9 here; the named
		// category has no set and answers through its child.
		Category parent = new Category("parent", new ComponentSet());
		parent.add(new Category("child", set));

		assertTrue(set.verify(3));
		assertFalse(set.verify(4));
		assertEquals(3, set.getLength());
		assertTrue(parent.verify(9));
		assertFalse(parent.verify(4));
		assertEquals("parent/child", parent.getChild("child").getAbsoluteName());
		// A second child with the name child is refused.
		assertThrows(CategoryException.class, () -> parent.add(new Category("child")));
		Category named = new Category("named");
		named.add(new Category("child", set));
		assertTrue(named.verify(3));
		// getChildren with ids returns only the children that verify them.
		assertArrayEquals(new Category[] { named.getChild("child") }, named.getChildren(new long[] { 3 }));
		assertFalse(timeTaxonomy("QuarterTaxonomy").getCategory("FIRST_QUARTER").verify(5));
	}

	/**
	 * A TimeDimension built on its own, outside the asset, and refreshed over all of 2024.
	 */
	private Taxonomy timeTaxonomy(String name) {
		TimeDimension time = new TimeDimension();
		time.refresh(new TimeLapse(new TimeStamp(2024, 1, 1), new TimeStamp(2024, 12, 31)));
		return time.getTaxonomy(name);
	}

	private static long[] verified(Category category, long... ids) {
		// Keeps the ids the category verifies, in their given order, so that arrays can be
		// compared exactly.
		return Arrays.stream(ids).filter(category::verify).toArray();
	}

	private static List<String> names(Object[] nameables) {
		List<String> names = new ArrayList<String>();
		for (Object nameable : nameables)
			names.add(((org.melrodex.nameable.Nameable) nameable).getName());
		return names;
	}
}
