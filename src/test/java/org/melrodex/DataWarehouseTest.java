/*
 * Each test builds on a temporary root and then opens it through reopen, a new warehouse that sees
 * only what was written to disk, so the checks cover what is kept across instances and not just in
 * memory. The tests cover listing and loading assets, creating one, reloading a saved model, and
 * the exceptions for duplicate or bad names and for files that do not load or save.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.asset.Asset;
import org.melrodex.asset.AssetException;
import org.melrodex.cube.Cube;
import org.melrodex.cube.CubeException;
import org.melrodex.dimension.DimensionException;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.ext.DatawareHouseDelegate;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.feature.Feature;
import org.melrodex.measureunit.MeasureUnitException;
import org.melrodex.measureunit.Scale;
import org.melrodex.metric.Metric;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

/**
 * Opening a warehouse, creating assets, and defining and keeping an asset's model.
 */
public class DataWarehouseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DataWarehouse reopen(File root) {
		return DataWarehouse.newInstance(new DatawareHouseDelegate(new UriFS(root)));
	}

	@Test
	public void everySubFolderIsAnAssetAndAnUnknownNameGivesNull() throws Exception {
		File root = folder.getRoot();
		new Shop(root);
		// The empty folder other still counts among the two assets while the plain file does not;
		// yet other cannot be loaded, as the failure test shows.
		new File(root, "other").mkdir();
		new File(root, "notes.txt").createNewFile();

		DataWarehouse warehouse = reopen(root);

		assertEquals(2, warehouse.getAssets().length);
		Asset shop = warehouse.getAsset("shop");
		assertTrue(shop.isLoaded());
		assertNotNull(shop.getCube("sales"));
		assertNull(warehouse.getAsset("unknown"));
	}

	@Test
	public void createAssetWritesItsFilesAndAddsTheTimeDimension() throws Exception {
		DataWarehouse warehouse = reopen(folder.getRoot());

		Asset asset = warehouse.createAsset("new");

		File assetFolder = new File(folder.getRoot(), "new");
		// Right after createAsset the folder holds the definition and registry files and a
		// dictionaries folder.
		assertTrue(new File(assetFolder, ".definition").isFile());
		assertTrue(new File(assetFolder, ".registry").isFile());
		assertTrue(new File(assetFolder, "dictionaries").isDirectory());
		assertTrue(asset.isLoaded());
		assertTrue(asset.getDimension("time") instanceof TimeDimension);
	}

	@Test
	public void createAssetRefusesANullOrAnExistingName() throws Exception {
		DataWarehouse warehouse = new Shop(folder.getRoot()).warehouse;

		assertThrows(DataWarehouseException.class, () -> warehouse.createAsset(null));
		assertThrows(DataWarehouseException.class, () -> warehouse.createAsset("shop"));
	}

	@Test
	public void savedModelIsReloadedByANewWarehouse() throws Exception {
		Shop shop = new Shop(folder.getRoot());
		// Facts fall on days 1 and 3 only, yet the reloaded time lapse runs from day 1 through day
		// 3.
		shop.record(Shop.store("S1", "Porto"), Shop.fact("S1", 1, 5), Shop.fact("S1", 3, 7));
		shop.mount();

		Asset asset = reopen(folder.getRoot()).getAsset("shop");

		Feature surface = asset.getDimension("store").getFeature("surface");
		assertEquals(Feature.DOUBLE, surface.getType());
		assertEquals("m2", surface.getUnit());
		// Scales come back ordered by bound, with unit and its bound of 1000 first and thousand
		// with factor 0.001 second.
		Scale[] scales = asset.getMeasureUnit("euro").getScales();
		assertEquals("unit", scales[0].getName());
		assertEquals(1000, scales[0].getTo(), 0);
		assertEquals(0.001, scales[1].getFactor(), 0);
		Cube sales = asset.getCube("sales");
		assertEquals(TimeScale.DAY, sales.getResolution());
		assertEquals("store", sales.getDimensions()[1].getName());
		Metric amount = sales.getMetric("amount");
		assertEquals("unit", amount.getScale().getName());
		// assertSame shows that after a reload the metric is linked to the asset's own euro
		// object, not to a separate one.
		assertSame(asset.getMeasureUnit("euro"), amount.getMeasureUnit());
		assertEquals(new TimeStamp(2024, 1, 1).getId(), sales.getTimeLapse().getFrom().getId());
		assertEquals(new TimeStamp(2024, 1, 3).getId(), sales.getTimeLapse().getTo().getId());
	}

	@Test
	public void brandNewAssetWithNoModelIsReloaded() throws Exception {
		reopen(folder.getRoot()).createAsset("empty");

		Asset asset = reopen(folder.getRoot()).getAsset("empty");

		assertTrue(asset.isLoaded());
		assertEquals(0, asset.getCubes().length);
	}

	@Test
	public void assetFilesThatDoNotLoadOrSaveAreReported() throws Exception {
		File root = folder.getRoot();
		Shop shop = new Shop(root);
		// A stray file inside the cube folder leaves the shop loadable but its sales time lapse
		// empty.
		new File(root, "shop/cubes/sales/notes.txt").createNewFile();
		new File(root, "other").mkdir();

		assertTrue(reopen(root).getAsset("shop").getCube("sales").getTimeLapse().isEmpty());
		assertNull(reopen(root).getAsset("other"));
		File registry = new File(root, "shop/.registry");
		// Cutting the registry down to this single line makes shop unloadable, so getAsset gives
		// null, yet its folder still blocks createAsset under the same name.
		Files.write(registry.toPath(), "COMPONENT_INDEX\n".getBytes());
		assertNull(reopen(root).getAsset("shop"));
		assertThrows(DataWarehouseException.class, () -> reopen(root).createAsset("shop"));
		registry.delete();
		// With a directory where the registry file was, save cannot write the registry and reports
		// AssetException.
		registry.mkdir();
		assertThrows(AssetException.class, () -> shop.asset.save());
	}

	@Test
	public void duplicateNamesRaiseTheMatchingException() throws Exception {
		Shop shop = new Shop(folder.getRoot());

		// Each owner reports a duplicate with its own exception: the asset for dimensions, units
		// and cubes, the dimension for features, the unit for scales, and the cube for metrics and
		// dimensions.
		assertThrows(AssetException.class, () -> shop.asset.createDimension("store"));
		assertThrows(AssetException.class, () -> shop.asset.createMeasureUnit("euro"));
		assertThrows(AssetException.class, () -> shop.asset.createCube("sales", TimeScale.DAY));
		assertThrows(DimensionException.class, () -> shop.store.add(new Feature("city", Feature.ENUM)));
		assertThrows(MeasureUnitException.class, () -> shop.euro.addScale(new Scale("unit", 1, 1)));
		assertThrows(CubeException.class, () -> shop.sales.add(new Metric("amount", shop.euro, shop.euro.getScale("unit"))));
		assertThrows(CubeException.class, () -> shop.sales.add(shop.store));
	}
}
