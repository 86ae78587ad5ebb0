/*
 * Reads and writes one fact list per file through FactInputStream and FactOutputStream, closing
 * the underlying file stream on success or failure and wrapping any error in an IOException.
 */
package org.melrodex.ext.asset.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.melrodex.ext.asset.handler.fact.FactInputStream;
import org.melrodex.ext.asset.handler.fact.FactOutputStream;
import org.melrodex.fact.FactList;

public class LocalFactHandler {
	public LocalFactHandler() {}

	/**
	 * A missing file gives an empty list, and a failed read an IOException.
	 */
	public FactList load(File file) throws IOException {
		if (!file.exists())
			return new FactList();
		return readFile(new FileInputStream(file.getAbsolutePath()));
	}

	public void save(File file, FactList factList) throws IOException {
		// An empty list leaves any existing file untouched instead of overwriting it; parent
		// folders are created first, so the file needs a parent path or getParentFile returns
		// null.
		if (factList.isEmpty()) return;
		file.getParentFile().mkdirs();
		writeFile(new FileOutputStream(file.getAbsolutePath()), factList);
	}

	private FactList readFile(FileInputStream inputStream) throws IOException {
		FactList factList = null;
		try {
			FactInputStream stream = new FactInputStream(inputStream);
			factList = stream.read();
			inputStream.close();
		} catch (Exception e) {
			inputStream.close();
			throw new IOException("Error reading facts", e);
		}
		return factList;
	}

	private void writeFile(FileOutputStream outputStream, FactList factList) throws IOException {
		try {
			FactOutputStream stream = new FactOutputStream(outputStream);
			stream.write(factList);
			outputStream.close();
		} catch (Exception e) {
			outputStream.close();
			throw new IOException("Error writing facts", e);
		}
	}
}
