/*
 * Builds a Shop in a temporary folder, records one session with three stores, three January facts
 * and a mark, and mounts it. The tests then read the data back through the asset's fact, mark and
 * component providers and through a LocalSessionHandler, each starting from this freshly mounted
 * state.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.asset.Asset;
import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.componentprovider.ComponentSet;
import org.melrodex.asset.factprovider.FactProvider;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.events.MarkAdded;
import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.component.Component;
import org.melrodex.ext.DatawareHouseDelegate;
import org.melrodex.ext.asset.handler.LocalSessionHandler;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.fact.FactList;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

/**
 * Reading stored facts, marks and components back through the asset's providers.
 */
public class ProviderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shop shop;

	@Before
	public void setUp() throws Exception {
		shop = new Shop(folder.getRoot());
		// Store S4 has a surface but no city, so the city feature ends up with only the two values
		// Lisboa and Porto.
		ComponentAdded noCity = new ComponentAdded("store", "S4");
		noCity.put("surface", 80);
		MarkAdded mark = new MarkAdded("sales", Shop.date(1, 2), "opening", 2);
		mark.putComponent("store", "S2");
		// Facts: S1 gets 10 on January 1, S2 gets 20 and S4 gets 5 on January 2; the mark on
		// January 2 is tied to S2 with visibility 2.
		shop.record(Shop.store("S1", "Lisboa"), Shop.store("S2", "Porto"), noCity, Shop.fact("S1", 1, 10),
				Shop.fact("S2", 2, 20), Shop.fact("S4", 2, 5), mark);
		shop.mount();
	}

	@Test
	public void factsAndMarksAreLoadedByTimeStampAndLapse() {
		TimeLapse days = new TimeLapse(new TimeStamp(2024, 1, 1), new TimeStamp(2024, 1, 3));

		assertEquals(10, shop.asset.getFactProvider(shop.sales).load(new TimeStamp(2024, 1, 1)).get(0).getMeasure(0), 0);
		// The lapse from January 1 to 3 covers all three recorded facts, one on day 1 and two on
		// day 2.
		assertEquals(3, shop.asset.getFactProvider(shop.sales).load(days).size());
		assertEquals("opening", shop.asset.getMarkProvider(shop.sales).load(days).get(0).getCause());
		FactProvider facts = shop.asset.getFactProvider(shop.sales);
		// Clearing a list that load returned must leave the stored facts alone: the next load
		// still yields both January 2 facts.
		facts.load(new TimeStamp(2024, 1, 2)).clear();
		assertEquals(2, facts.load(new TimeStamp(2024, 1, 2)).size());
		// A directory at the path of the January 5 fact file makes the save fail, which must
		// surface as a RuntimeException.
		new File(folder.getRoot(), "shop/cubes/sales/2024/01/05.f").mkdirs();
		assertThrows(RuntimeException.class, () -> facts.save(new TimeStamp(2024, 1, 5), facts.load(days)));
	}

	@Test
	public void componentsAreFoundByKeyFeatureValueAndCategory() throws Exception {
		ComponentProvider provider = shop.asset.getComponentProvider(shop.store);
		Component s2 = provider.load("S2");

		assertEquals("Store S2", s2.getName());
		assertNull(provider.load("S9"));
		assertArrayEquals(new Component[] { s2 }, provider.load("city", "Porto"));
		assertArrayEquals(new Component[] { s2 }, provider.load(shop.store.getFeature("city"), "Porto"));
		// Only S1 and S2 have a city, so there are two distinct values.
		assertEquals(2, provider.getValues(shop.store.getFeature("city")).size());
		ComponentSet set = new ComponentSet();
		set.add(s2.getId());
		assertArrayEquals(new Component[] { s2 }, provider.load(new Category("porto", set)));
		Component corner = provider.createComponent();
		corner.addValue("key", "S5");
		// A label holding the separator character ; and an empty city value must both survive
		// being saved and then read by a warehouse reopened on the same folder.
		corner.addValue("label", "Rua A; 1");
		corner.addValue("city", "");
		provider.save(new Component[] { corner });
		Asset reopened = DataWarehouse.newInstance(new DatawareHouseDelegate(new UriFS(folder.getRoot()))).getAsset("shop");
		Component read = reopened.getComponentProvider(reopened.getDimension("store")).load("S5");
		assertEquals("Rua A; 1", read.getName());
		assertArrayEquals(new Comparable[] { "" }, read.getValues("city"));
	}

	@Test
	public void sessionHandlerSavesAndLoadsAFoldersFacts() throws Exception {
		// January 1 to 2 holds the three facts: S1 on day 1, S2 and S4 on day 2; the first one
		// loaded back carries January 1.
		FactList facts = shop.asset.getFactProvider(shop.sales).load(new TimeLapse(new TimeStamp(2024, 1, 1), new TimeStamp(2024, 1, 2)));
		UriFS sessionFolder = new UriFS(folder.newFolder("handled"));
		LocalSessionHandler handler = new LocalSessionHandler("handled");

		handler.saveSession(sessionFolder, facts);
		FactList loaded = handler.loadSession(sessionFolder);

		assertEquals(3, loaded.size());
		assertEquals(new TimeStamp(2024, 1, 1).getId(), loaded.get(0).getTimeStamp().getId());
		// An extra .f file whose contents loadSession cannot read makes the whole load fail with
		// an IOException.
		Files.write(new File(sessionFolder, "bad.f").toPath(), new byte[] { -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1 });
		assertThrows(IOException.class, () -> handler.loadSession(sessionFolder));
	}
}
