/*
 * Runs one end-to-end pass over the warehouse API. It opens the root folder, defines the shop
 * model only when it is missing, and feeds a Builder session with stores, daily facts, a mark and
 * a dictionary label. It then mounts and saves the asset and charts a summed indicator by day,
 * drilled on S1. Both the warehouse and the builder are pointed at the same root folder.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import melrodex.builder.Builder;
import melrodex.builder.ext.BuilderDelegate;

import org.melrodex.DataWarehouse;
import org.melrodex.asset.Asset;
import org.melrodex.cube.Cube;
import org.melrodex.datastore.Session;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.events.DictionaryEntryAdded;
import org.melrodex.datastore.events.FactAdded;
import org.melrodex.datastore.events.MarkAdded;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.Member;
import org.melrodex.dimension.component.Component;
import org.melrodex.ext.DatawareHouseDelegate;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.feature.Feature;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.indicator.operator.OperatorFactory;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;
import org.melrodex.metric.Metric;
import org.melrodex.query.Chart;
import org.melrodex.query.Drill;
import org.melrodex.snapshot.Snapshot;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

/**
 * A caller's whole flow: opens the warehouse in the folder given as argument, creates the asset
 * "shop" when it is missing, records and mounts one session of sales on 1 to 3 January 2024, then
 * prints each day's total and the figure of store S1. Each run adds its session to the totals.
 */
public class Quickstart {

	public static void main(String[] args) throws Exception {
		String root = args[0];
		DataWarehouse warehouse = DataWarehouse.newInstance(new DatawareHouseDelegate(new UriFS(root)));
		Asset asset = warehouse.getAsset("shop");
		// getAsset gives null for a name with no loadable asset, and only then is the model
		// defined, so later runs reuse the saved model.
		if (asset == null)
			asset = createShop(warehouse);

		Session session = new Builder(new BuilderDelegate(root)).createSession("shop");
		session.register(store("S1", "Porto"));
		session.register(store("S2", "Lisboa"));
		// On a first run the days hold S1 at 10, 20 and 30 and S2 at 5 each, so the day totals
		// come to 15, 25 and 35.
		for (int day = 1; day <= 3; day++) {
			session.register(fact("S1", day, 10 * day));
			session.register(fact("S2", day, 5));
		}
		MarkAdded mark = new MarkAdded("sales", date(2), "promotion", 2);
		mark.putComponent("store", "S1");
		session.register(mark);
		session.register(new DictionaryEntryAdded("en", "Dimension:store", "Store"));
		session.close();

		asset.getSessionMounter().mount();
		asset.save();

		Cube sales = asset.getCube("sales");
		Metric amount = sales.getMetric("amount");
		// The indicator is built anew on each run and added only to the cube in memory, after the
		// last save.
		CubeIndicator total = new CubeIndicator("total", sales, amount, OperatorFactory.createOperator("sum", amount));
		sales.add(total);
		Chart chart = asset.createChart(new TimeLapse(new TimeStamp(2024, 1, 1), new TimeStamp(2024, 1, 3)));
		chart.addIndicator(total);
		Component s1 = asset.getComponentProvider(asset.getDimension("store")).load("S1");
		// Drilling on S1 is what lets get(s1) below give S1's own part next to the whole figure
		// from get().
		chart.drill(new Drill(new Member[] { s1 }));
		chart.refresh();

		for (Snapshot snapshot : chart)
			System.out.println(snapshot.getTimeStamp().getName() + " total " + snapshot.getIndicatorFigure(total).get()
					+ ", " + s1.getName() + " " + snapshot.getIndicatorFigure(total).get(s1));
	}

	private static Asset createShop(DataWarehouse warehouse) throws Exception {
		Asset asset = warehouse.createAsset("shop");
		Dimension store = asset.createDimension("store");
		store.add(new Feature("city", Feature.ENUM));
		MeasureUnit euro = asset.createMeasureUnit("euro");
		// Values below 1000 stay in unit with factor 1, and from 1000 up they fall in thousand
		// with factor 0.001, so 1500 reads as 1.5.
		euro.addScale(new Scale("unit", 1000, 1));
		euro.addScale(new Scale("thousand", Double.MAX_VALUE, 0.001));
		Cube sales = asset.createCube("sales", TimeScale.DAY);
		sales.add(store);
		sales.add(new Metric("amount", euro, euro.getScale("unit")));
		asset.save();
		return asset;
	}

	private static ComponentAdded store(String key, String city) {
		ComponentAdded component = new ComponentAdded("store", key);
		component.put("label", "Store " + key);
		component.put("city", city);
		return component;
	}

	private static FactAdded fact(String store, int day, double amount) {
		FactAdded fact = new FactAdded("sales", date(day));
		fact.putComponent("store", store);
		fact.putMeasure("amount", amount);
		return fact;
	}

	private static Date date(int day) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear drops the current time of day and milliseconds, so each run yields the same
		// instant; month 0 is January in Calendar.
		calendar.clear();
		calendar.set(2024, 0, day, 12, 0, 0);
		return calendar.getTime();
	}
}
