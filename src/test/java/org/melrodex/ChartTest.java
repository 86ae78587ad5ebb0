/*
 * Drives Chart end to end on a fresh Shop per test. Facts and marks are recorded and mounted,
 * indicators are made, and a chart over chosen days is drilled or narrowed by a selection and
 * refreshed before any figure is read. The expected numbers follow directly from the recorded
 * amounts.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.datastore.events.MarkAdded;
import org.melrodex.dimension.Member;
import org.melrodex.dimension.component.Component;
import org.melrodex.indicator.AssetIndicator;
import org.melrodex.indicator.CompositeIndicator;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.formula.Formula;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.ext.indicator.formula.ClassFileLoader;
import org.melrodex.indicator.interpolation.InterpolationFactory;
import org.melrodex.indicatorfigure.IndicatorFigure;
import org.melrodex.query.Chart;
import org.melrodex.query.ChartScaler;
import org.melrodex.query.Drill;
import org.melrodex.selection.Selection;
import org.melrodex.selection.SelectionList;
import org.melrodex.snapshot.Snapshot;
import org.melrodex.time.TimeStamp;

/**
 * Charts over mounted facts: operators, drills, selections, interpolation, formulas, composites and
 * scaling.
 */
public class ChartTest {
	/**
	 * TemporaryFolder gives each test an empty root, so shops from different tests never share
	 * files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shop shop;
	private CubeIndicator total;

	/**
	 * A formula handed to registerFormula as class bytes: twice its one parameter, "total".
	 */
	public static class Twice {
		/**
		 * Names the single parameter, total, which is also the name of the indicator the formula
		 * is built on below.
		 */
		public static ArrayList<String> getParameters() {
			return new ArrayList<String>(Arrays.asList("total"));
		}

		public static Double calculate(Double total) {
			return 2 * total;
		}
	}

	@Before
	public void setUp() throws Exception {
		shop = new Shop(folder.getRoot());
		total = shop.indicator("total", "sum");
	}

	private Component load(String key) throws Exception {
		return shop.asset.getComponentProvider(shop.store).load(key);
	}

	/**
	 * A null member gives the undrilled figure: on day 1 that is 14, against 10 for S1 and 4 for
	 * S2.
	 */
	private static double figure(Chart chart, int day, Indicator indicator, Member member) {
		return chart.getSnapshot(new TimeStamp(2024, 1, day)).getIndicatorFigure(indicator).get(member);
	}

	@Test
	public void refreshGivesEachDayItsFiguresPerDrillMemberWithMarksAndParticipants() throws Exception {
		MarkAdded mark = new MarkAdded("sales", Shop.date(1, 2), "promo", 2);
		mark.putComponent("store", "S1");
		shop.record(Shop.store("S1", "Porto"), Shop.store("S2", "Braga"), Shop.fact("S1", 1, 10), Shop.fact("S2", 1, 4),
				Shop.fact("S1", 2, 20), mark);
		shop.mount();
		CubeIndicator mean = shop.indicator("mean", "average");
		CubeIndicator count = shop.indicator("count", "count");
		CubeIndicator spread = shop.indicator("spread", "deviation");
		CubeIndicator integral = shop.indicator("integral", "integral");
		Component s1 = load("S1");
		Component s2 = load("S2");
		Chart chart = shop.chart(1, 3, total, mean, count, spread, integral);
		chart.drill(new Drill(new Member[] { s1, s2 }));

		chart.refresh();

		// Three snapshots cover days 1 to 3, and day 3 is included though it has no facts, which
		// is why its total is NaN rather than 0.
		assertEquals(3, chart.getSnapshots().length);
		assertEquals(14, figure(chart, 1, total, null), 0);
		assertEquals(10, figure(chart, 1, total, s1), 0);
		assertEquals(4, figure(chart, 1, total, s2), 0);
		assertEquals(7, figure(chart, 1, mean, null), 0);
		assertEquals(2, figure(chart, 1, count, null), 0);
		// S1 and S2 each differ from the mean of 7 by 3, so (9 + 9) / (2 - 1) = 18, hence the
		// square root of 18.
		assertEquals(Math.sqrt(18), figure(chart, 1, spread, null), 1e-9);
		assertEquals(14.0 / 24, figure(chart, 1, integral, null), 1e-9);
		assertTrue(Double.isNaN(figure(chart, 3, total, null)));
		assertEquals("promo", chart.getSnapshot(new TimeStamp(2024, 1, 2)).getMarks()[0].getCause());
		long[] stores = chart.getParticipants().get(shop.store);
		// Sorted first because the order in which participants come back is not part of what is
		// checked.
		Arrays.sort(stores);
		assertArrayEquals(new long[] { s1.getId(), s2.getId() }, stores);

		SelectionList selection = new SelectionList();
		selection.add(new Selection(new Member[] { s2 }));
		// Selecting only S2 narrows the next refresh to its facts, so day 1's total drops from 14
		// to 4.
		chart.select(selection);
		chart.refresh();

		assertEquals(4, figure(chart, 1, total, null), 0);
	}

	@Test
	public void gapsAreFilledByTheIndicatorsInterpolation() throws Exception {
		shop.record(Shop.store("S1", "Porto"), Shop.fact("S1", 1, 10), Shop.fact("S1", 3, 30));
		shop.mount();
		// Linear interpolation fills day 2, which has no fact, with the midpoint of 10 and 30, and
		// marks that figure Interpolated while day 1 stays a Source figure.
		total.setInterpolationClass(InterpolationFactory.getInterpolationClass("linear"));
		Chart chart = shop.chart(1, 3, total);

		chart.refresh();

		Snapshot first = chart.getSnapshot(new TimeStamp(2024, 1, 1));
		assertTrue(first.getIndicatorFigure(total) instanceof IndicatorFigure.Source);
		Snapshot second = chart.getSnapshot(new TimeStamp(2024, 1, 2));
		assertTrue(second.getIndicatorFigure(total) instanceof IndicatorFigure.Interpolated);
		assertEquals(20, second.getIndicatorFigure(total).get(), 0);
	}

	@Test
	public void formulaAndCompositeIndicatorsComputeFromTheNamedFigures() throws Exception {
		// Both facts fall on day 1 for S1, so total is 14 and Twice gives 28, for the whole figure
		// and for S1 alike.
		shop.record(Shop.store("S1", "Porto"), Shop.fact("S1", 1, 10), Shop.fact("S1", 1, 4));
		shop.mount();
		Formula formula = shop.asset.registerFormula(Twice.class.getName(),
				getClass().getResourceAsStream("ChartTest$Twice.class"));
		AssetIndicator twice = shop.asset.createIndicator("twice", new Indicator[] { total }, formula, shop.euro);
		CompositeIndicator pair = shop.asset.createIndicator("pair", new Indicator[] { total, twice });
		Component s1 = load("S1");
		Chart chart = shop.chart(1, 1, total, twice, pair);
		chart.drill(new Drill(new Member[] { s1 }));

		chart.refresh();

		// registerFormula places the class bytes under shop/bin along their package path, and a
		// loader over that folder returns the same Class on repeated calls.
		assertTrue(new File(folder.getRoot(), "shop/bin/org/melrodex/ChartTest$Twice.class").isFile());
		ClassFileLoader loader = new ClassFileLoader(new UriFS(new File(folder.getRoot(), "shop/bin")));
		assertSame(loader.loadClass(Twice.class.getName()), loader.loadClass(Twice.class.getName()));
		assertEquals(28, figure(chart, 1, twice, null), 0);
		assertEquals(28, figure(chart, 1, twice, s1), 0);
		IndicatorFigure.Composite composite = (IndicatorFigure.Composite) chart.getSnapshot(new TimeStamp(2024, 1, 1))
				.getIndicatorFigure(pair);
		assertEquals(14, composite.get(total), 0);
		assertEquals(28, composite.get(twice), 0);
	}

	@Test
	public void scalerPicksTheScaleOfTheLargestFigureUnlessOverridden() throws Exception {
		// Only -1500 passes unit's bound of 1000, so getting thousand shows that the scaler goes
		// by size regardless of sign; 800 then reads as 0.8.
		shop.record(Shop.store("S1", "Porto"), Shop.fact("S1", 1, -1500), Shop.fact("S1", 2, 800));
		shop.mount();
		Chart chart = shop.chart(1, 2, total);
		chart.refresh();
		ChartScaler scaler = new ChartScaler(chart);

		scaler.scale();

		IndicatorFigure figure = chart.getSnapshot(new TimeStamp(2024, 1, 2)).getIndicatorFigure(total);
		assertEquals("thousand", scaler.getScale(shop.euro).getName());
		assertEquals(0.8, figure.getScaled(), 1e-9);
		// Overriding the scale changes what the same figure object reports, with no new call to
		// scale.
		scaler.setScale(shop.euro, shop.euro.getScale("unit"));
		assertEquals(800, figure.getScaled(), 0);
	}
}
