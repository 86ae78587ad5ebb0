/*
 * Sets up a data warehouse in a given folder with the asset described below and saves it. It
 * offers helpers that build component and fact events, record them in a closed session, mount the
 * asset's sessions, and create indicators and January charts over the sales cube. Tests build one
 * per temporary folder, then record, mount and read through the public fields.
 */
package org.melrodex;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import melrodex.builder.Builder;
import melrodex.builder.ext.BuilderDelegate;

import org.melrodex.asset.Asset;
import org.melrodex.cube.Cube;
import org.melrodex.datastore.Event;
import org.melrodex.datastore.Session;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.events.FactAdded;
import org.melrodex.dimension.Dimension;
import org.melrodex.ext.DatawareHouseDelegate;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.feature.Feature;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.operator.OperatorFactory;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;
import org.melrodex.metric.Metric;
import org.melrodex.query.Chart;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

/**
 * Test helper: a warehouse in a folder holding the asset "shop", with a dimension "store" (city
 * and surface), a measure unit "euro" (unit up to 1000, then thousand) and a daily cube "sales"
 * with the metric "amount". Facts fall on days of 2024.
 */
public class Shop {
	public final File root;
	public final DataWarehouse warehouse;
	public final Asset asset;
	public final Dimension store;
	public final MeasureUnit euro;
	public final Cube sales;
	public final Metric amount;

	public Shop(File root) throws Exception {
		this.root = root;
		// The warehouse files live under root through UriFS; other tests reach the same data by
		// opening a new warehouse on this folder.
		warehouse = DataWarehouse.newInstance(new DatawareHouseDelegate(new UriFS(root)));
		asset = warehouse.createAsset("shop");
		store = asset.createDimension("store");
		store.add(new Feature("city", Feature.ENUM));
		store.add(new Feature("surface", Feature.DOUBLE, "m2"));
		euro = asset.createMeasureUnit("euro");
		euro.addScale(new Scale("unit", 1000, 1));
		euro.addScale(new Scale("thousand", Double.MAX_VALUE, 0.001));
		sales = asset.createCube("sales", TimeScale.DAY);
		sales.add(store);
		amount = new Metric("amount", euro, euro.getScale("unit"));
		sales.add(amount);
		// Saves the finished structure before any session is recorded or mounted.
		asset.save();
	}

	public static Date date(int month, int day) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear resets every field, milliseconds included, so equal arguments give equal Dates.
		// Calendar months are zero-based, hence month - 1: date(1, 2) is 2 January 2024 at 10:00
		// UTC.
		calendar.clear();
		calendar.set(2024, month - 1, day, 10, 0, 0);
		return calendar.getTime();
	}

	public static ComponentAdded store(String key, String city) {
		ComponentAdded component = new ComponentAdded("store", key);
		// The label becomes the component's name, as the tests read back "Store S1".
		component.put("label", "Store " + key);
		component.put("city", city);
		return component;
	}

	public static FactAdded fact(String store, int day, double amount) {
		// Every fact lands in January 2024 on the given day and carries the single measure amount.
		FactAdded fact = new FactAdded("sales", date(1, day));
		fact.putComponent("store", store);
		fact.putMeasure("amount", amount);
		return fact;
	}

	public Builder builder() {
		// Each call makes a new Builder over the warehouse folder; sessions are created for the
		// asset name "shop".
		return new Builder(new BuilderDelegate(root.getPath()));
	}

	/**
	 * Records the events in one closed session and returns its id.
	 */
	public String record(Event... events) {
		Session session = builder().createSession("shop");
		session.register(events);
		// Closing, rather than only committing, finishes the session file; a session that is only
		// committed is listed as unclosed instead.
		session.close();
		return session.getId();
	}

	public String[] mount() throws Exception {
		String[] sessions = asset.getSessionMounter().mount();
		// The asset is saved after mounting, and the ids of the sessions mounted by this call are
		// returned.
		asset.save();
		return sessions;
	}

	public CubeIndicator indicator(String name, String operator) throws Exception {
		// The operator is looked up by name, for example "sum", and applied to amount; the
		// indicator is then registered in the sales cube.
		CubeIndicator indicator = new CubeIndicator(name, sales, amount, OperatorFactory.createOperator(operator, amount));
		sales.add(indicator);
		return indicator;
	}

	/**
	 * A chart over January 2024 from the first day to the last one given.
	 */
	public Chart chart(int fromDay, int toDay, Indicator... indicators) {
		Chart chart = asset.createChart(new TimeLapse(new TimeStamp(2024, 1, fromDay), new TimeStamp(2024, 1, toDay)));
		for (Indicator indicator : indicators)
			chart.addIndicator(indicator);
		return chart;
	}
}
