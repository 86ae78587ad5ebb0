/*
 * Gathers facts from every file in a session folder and writes a date-sorted fact list to a
 * ".session" file, passing each file to LocalFactHandler.
 */
package org.melrodex.ext.asset.handler;

import java.io.File;
import java.io.IOException;

import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.fact.FactList;

public class LocalSessionHandler {
	public LocalSessionHandler(String code) {}

	public FactList loadSession(UriFS folder) throws IOException {
		FactList factList = new FactList();
		// folder must be an existing directory; files are read in listFiles order, which the file
		// system decides.
		for (File file : folder.listFiles()) {
			factList.addAll(readFactList(file));
		}
		return factList;
	}

	public void saveSession(UriFS uri, FactList factList) throws IOException {
		if (factList.isEmpty()) return;
		// Sorts the caller's list in place before it is written.
		factList.sortByDate();
		saveFactList(uri.add(".session"), factList);
	}

	private FactList readFactList(File file) throws IOException {
		LocalFactHandler handler = new LocalFactHandler();
		return handler.load(file);
	}

	private void saveFactList(File file, FactList factList) throws IOException {
		LocalFactHandler handler = new LocalFactHandler();
		handler.save(file, factList);
	}
}
