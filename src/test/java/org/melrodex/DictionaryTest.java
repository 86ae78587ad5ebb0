/*
 * Checks that a language's labels and descriptions reach its file in the asset's dictionaries
 * folder and come back in a new warehouse, that a file which cannot be read is left as it was, and
 * that the built-in date labels cannot be changed.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.asset.Asset;
import org.melrodex.dictionary.Dictionary;
import org.melrodex.dictionary.DictionaryDelegate;
import org.melrodex.ext.DatawareHouseDelegate;
import org.melrodex.ext.dictionary.DateDictionaryFactory;
import org.melrodex.ext.filelocator.UriFS;

/**
 * Labels and descriptions kept per language, and the read-only date labels.
 */
public class DictionaryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void labelsAndDescriptionsAreKeptInTheLanguageFile() throws Exception {
		Shop shop = new Shop(folder.getRoot());
		Dictionary dictionary = shop.asset.getDictionary("en");

		dictionary.addLabel(shop.store, "Stores");
		dictionary.addDescription(shop.store, "Where we sell");
		// An empty label is kept as empty text and reads back as "", while a language with no
		// entries, es here, gives null.
		dictionary.addLabel(shop.sales, "");

		// No save call comes between the additions and the reopen, so each addition is written
		// when it is made.
		Asset reopened = DataWarehouse.newInstance(new DatawareHouseDelegate(new UriFS(folder.getRoot()))).getAsset("shop");
		Dictionary english = reopened.getDictionary("en");
		assertEquals("Stores", english.getLabel(reopened.getDimension("store")));
		assertEquals("Where we sell", english.getDescription(reopened.getDimension("store")));
		assertEquals("", english.getLabel(reopened.getCube("sales")));
		assertNull(reopened.getDictionary("es").getLabel(reopened.getDimension("store")));
	}

	@Test
	public void anUnreadableLanguageFileIsNotSavedOver() throws Exception {
		Shop shop = new Shop(folder.getRoot());
		File english = new File(folder.getRoot(), "shop/dictionaries/en");
		// The second line has no separator, so the file cannot be read, and addLabel fails with
		// the file left byte for byte unchanged.
		Files.write(english.toPath(), "Dimension:store;Stores\nbroken\n".getBytes());

		assertThrows(RuntimeException.class, () -> shop.asset.getDictionary("en").addLabel(shop.sales, "Sales"));
		assertEquals("Dimension:store;Stores\nbroken\n", new String(Files.readAllBytes(english.toPath())));
	}

	@Test
	public void dateLabelsAreReadOnly() throws Exception {
		DictionaryDelegate dates = DateDictionaryFactory.getLanguageClass("ES").getDeclaredConstructor().newInstance();

		assertEquals("Monday", dates.get("@date/MONDAY"));
		assertEquals("4th Quarter", dates.get("@date/FOURTH_QUARTER"));
		assertFalse(dates.isPersistent());
		assertThrows(RuntimeException.class, () -> dates.put("@date/MONDAY", "Lunes"));
	}
}
