/*
 * Records sessions through the Builder into the shop's sessions folder, reads them back with
 * SessionReader, and mounts them into the asset's component, fact, mark and dictionary files. The
 * tests cover closed and left-open sessions, the day and coarser fact totals a mount produces, and
 * facts that cannot be mounted. They also cover how mounted session ids persist, so that a later
 * mount or a reopened warehouse takes only new sessions.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.asset.factprovider.FactProvider;
import org.melrodex.asset.markprovider.MarkProvider;
import org.melrodex.datastore.Event;
import org.melrodex.datastore.Session;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.events.DictionaryEntryAdded;
import org.melrodex.datastore.events.FactAdded;
import org.melrodex.datastore.events.MarkAdded;
import org.melrodex.datastore.ext.SessionReader;
import org.melrodex.dimension.component.Component;
import org.melrodex.ext.DatawareHouseDelegate;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.time.TimeStamp;

/**
 * Recording sessions with the Builder and mounting them into the asset's files.
 */
public class SessionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shop shop;
	private File sessions;

	@Before
	public void setUp() throws Exception {
		shop = new Shop(folder.getRoot());
		// Sessions of the asset shop are written under this folder, as <id>.session beside
		// <id>.lu.
		sessions = new File(folder.getRoot(), "shop/sessions");
	}

	/**
	 * A mark on that January day for store S1 in the sales cube, with visibility 2.
	 */
	private static MarkAdded mark(int day, String cause) {
		MarkAdded mark = new MarkAdded("sales", Shop.date(1, day), cause, 2);
		mark.putComponent("store", "S1");
		return mark;
	}

	@Test
	public void recordedSessionIsReadBackAsTheSameEvents() {
		FactAdded fact = Shop.fact("S1", 2, 12.5);
		fact.putMeasure("units", 3.0);
		String id = shop.record(Shop.store("S1", "Porto"), fact, mark(2, "promo"), new DictionaryEntryAdded("en", "Dimension:store", "Store"),
				new DictionaryEntryAdded("en", "S1", "Porto"));

		assertTrue(new File(sessions, id + ".lu").isFile());
		List<Event> events = new ArrayList<Event>();
		// The reader returns events in the order they were registered; measures and visibility
		// come back as their string forms, so 12.5 reads as "12.5" and 2 as "2".
		SessionReader reader = new SessionReader(new File(sessions, id + ".session").getPath());
		while (reader.hasNext())
			events.add(reader.getNextEvent());

		assertEquals(5, events.size());
		ComponentAdded component = (ComponentAdded) events.get(0);
		assertEquals("store", component.getDimension());
		assertArrayEquals(new String[] { "S1" }, component.getValues("key"));
		assertArrayEquals(new String[] { "Porto" }, component.getValues("city"));
		FactAdded readFact = (FactAdded) events.get(1);
		assertEquals("sales", readFact.getCube());
		assertEquals(Shop.date(1, 2), readFact.getDate());
		assertEquals("S1", readFact.getComponentsMap().get("store"));
		assertEquals("12.5", readFact.getMeasuresMap().get("amount"));
		assertEquals("3.0", readFact.getMeasuresMap().get("units"));
		MarkAdded readMark = (MarkAdded) events.get(2);
		assertEquals("promo", readMark.getCause());
		assertEquals("2", readMark.getVisibility());
		assertEquals("S1", readMark.getComponentsMap().get("store"));
		DictionaryEntryAdded entry = (DictionaryEntryAdded) events.get(3);
		assertEquals("en", entry.getLanguage());
		assertEquals("Dimension:store", entry.getKey());
		assertEquals("Store", entry.getValue());
		DictionaryEntryAdded keyOfAComponent = (DictionaryEntryAdded) events.get(4);
		assertEquals("S1", keyOfAComponent.getKey());
		assertEquals("Porto", keyOfAComponent.getValue());
		// A missing session file already fails when the reader is built.
		assertThrows(RuntimeException.class, () -> new SessionReader(new File(sessions, "missing.session").getPath()));
	}

	@Test
	public void sessionsLeftOpenAreListedThenClosed() {
		Session session = shop.builder().createSession("shop");
		session.register(Shop.store("S1", "Porto"));
		// commit without close leaves the session open, so the mounter lists it as unclosed until
		// closeSessions finishes it.
		session.commit();

		assertArrayEquals(new String[] { session.getId() }, shop.asset.getSessionMounter().getUnclosedSessions());
		shop.builder().closeSessions("shop");

		// After closing, the session exists as a .session file and its .tmp file is gone.
		assertTrue(new File(sessions, session.getId() + ".session").isFile());
		assertFalse(new File(sessions, session.getId() + ".tmp").exists());
	}

	@Test
	public void mountStoresComponentsFactsMarksAndLabels() throws Exception {
		ComponentAdded twoCities = new ComponentAdded("store", "S2");
		// A component may hold several values for one feature; they are read back in the order
		// given.
		twoCities.put("city", "Porto", "Braga");
		// Day 1 gets 10 and 5 for S1 and 1 for S2, and day 2 gets 20 for S1. So S1 sums to 15 from
		// two facts on day 1, and to 35 = 10 + 5 + 20 for January and for 2024.
		shop.record(Shop.store("S1", "Lisboa"), twoCities, Shop.fact("S1", 1, 10), Shop.fact("S1", 1, 5),
				Shop.fact("S2", 1, 1), Shop.fact("S1", 2, 20), mark(2, "promo"),
				new DictionaryEntryAdded("en", "Dimension:store", "Store"));

		shop.mount();

		String components = new String(Files.readAllBytes(new File(folder.getRoot(), "shop/components/store.component").toPath()));
		// The component file is in tuple form, subject;predicate;object, so key S1 shows up as
		// ;key;S1.
		assertTrue(components.contains(";key;S1"));
		Component s2 = shop.asset.getComponentProvider(shop.store).load("S2");
		assertEquals(Arrays.asList("Porto", "Braga"), Arrays.asList(s2.getValues("city")));
		assertEquals("Store S1", shop.asset.getComponentProvider(shop.store).load("S1").getName());
		FactProvider facts = shop.asset.getFactProvider(shop.sales);
		// Day 1 holds one summed fact per store, S1 and S2, and the first is S1's.
		assertEquals(2, facts.load(new TimeStamp(2024, 1, 1)).size());
		assertEquals(15, facts.load(new TimeStamp(2024, 1, 1)).get(0).getMeasure(0), 0);
		assertEquals(2, facts.load(new TimeStamp(2024, 1, 1)).get(0).getAggregationCount());
		assertEquals(35, facts.load(new TimeStamp(2024, 1)).get(0).getMeasure(0), 0);
		assertEquals(35, facts.load(new TimeStamp(2024)).get(0).getMeasure(0), 0);
		MarkProvider marks = shop.asset.getMarkProvider(shop.sales);
		assertEquals("promo", marks.load(new TimeStamp(2024, 1, 2)).get(0).getCause());
		assertTrue(new File(folder.getRoot(), "shop/dictionaries/en").isFile());
		// The dictionary entry under the key Dimension:store is the label of the store dimension.
		assertEquals("Store", shop.asset.getDictionary("en").getLabel(shop.store));
	}

	@Test
	public void factWithAnUnknownComponentIsKeptAsNotMounted() throws Exception {
		// S9 was never added as a component, so its fact cannot be linked to a store.
		String id = shop.record(Shop.store("S1", "Porto"), Shop.fact("S9", 1, 10));

		shop.mount();

		// The unmounted fact is kept beside the session as <id>.notmounted in tuple form, naming
		// its cube and its unknown store.
		String notMounted = new String(Files.readAllBytes(new File(sessions, id + ".notmounted").toPath()));
		assertTrue(notMounted.contains(";cube;sales"));
		assertTrue(notMounted.contains(";store;S9"));
		assertTrue(shop.asset.getFactProvider(shop.sales).load(new TimeStamp(2024, 1, 1)).isEmpty());
	}

	@Test
	public void mountedSessionsAreRememberedAndSkipped() throws Exception {
		String first = shop.record(Shop.store("S1", "Porto"), Shop.fact("S1", 1, 10));
		// mount returns the ids it mounted in this call, so a second call with nothing new returns
		// none.
		assertArrayEquals(new String[] { first }, shop.mount());
		assertEquals(0, shop.mount().length);

		String second = shop.record(Shop.fact("S1", 1, 5));
		// A warehouse opened anew on the same folder still knows the first session as mounted and
		// mounts only the second, adding its 5 to the stored 10.
		DataWarehouse reopened = DataWarehouse.newInstance(new DatawareHouseDelegate(new UriFS(folder.getRoot())));
		SessionMounter mounter = reopened.getAsset("shop").getSessionMounter();

		assertArrayEquals(new String[] { first }, mounter.getMountedSessions());
		assertArrayEquals(new String[] { second }, mounter.mount());
		assertEquals(15, reopened.getAsset("shop").getFactProvider(reopened.getAsset("shop").getCube("sales"))
				.load(new TimeStamp(2024, 1, 1)).get(0).getMeasure(0), 0);
	}
}
