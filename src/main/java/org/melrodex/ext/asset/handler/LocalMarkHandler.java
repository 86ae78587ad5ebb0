/*
 * Handles mark lists the same way the fact handler treats facts: each file holds one list, read
 * through MarkInputStream and written through MarkOutputStream, with the file stream closed
 * whether or not decoding succeeds.
 */
package org.melrodex.ext.asset.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.melrodex.ext.asset.handler.mark.MarkInputStream;
import org.melrodex.ext.asset.handler.mark.MarkOutputStream;
import org.melrodex.mark.MarkList;

public class LocalMarkHandler {
	public LocalMarkHandler() {}

	/**
	 * A missing file gives an empty list, and a failed read an IOException.
	 */
	public MarkList load(File file) throws IOException {
		if (!file.exists())
			return new MarkList();
		return readFile(new FileInputStream(file.getAbsolutePath()));
	}

	public void save(File file, MarkList markList) throws IOException {
		// Nothing is written for an empty list, so an earlier file keeps its marks; getParentFile
		// must be non-null for mkdirs to run.
		if (markList.isEmpty()) return;
		file.getParentFile().mkdirs();
		writeFile(new FileOutputStream(file.getAbsolutePath()), markList);
	}

	private MarkList readFile(FileInputStream inputStream) throws IOException {
		MarkList markList = null;
		try {
			MarkInputStream stream = new MarkInputStream(inputStream);
			markList = stream.read();
			inputStream.close();
		} catch (Exception e) {
			// The stream is closed before rethrowing, and any exception, checked or not, becomes
			// an IOException naming marks.
			inputStream.close();
			throw new IOException("Error reading marks", e);
		}
		return markList;
	}

	private void writeFile(FileOutputStream outputStream, MarkList markList) throws IOException {
		try {
			MarkOutputStream stream = new MarkOutputStream(outputStream);
			stream.write(markList);
			outputStream.close();
		} catch (Exception e) {
			outputStream.close();
			throw new IOException("Error writing marks", e);
		}
	}
}
