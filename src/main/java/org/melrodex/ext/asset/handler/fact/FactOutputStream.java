/*
 * Encodes a fact list into a file output stream through a 32 KB buffer.
 */
package org.melrodex.ext.asset.handler.fact;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import org.melrodex.fact.FactList;

public class FactOutputStream
{
	private final FileOutputStream stream;

	public FactOutputStream(FileOutputStream stream)
	{
		this.stream = stream;
	}

	public void write(FactList factList) throws Exception
	{
		BufferedOutputStream bufferedStream = new BufferedOutputStream(this.stream, 32768);

		FactSerializer.serialize(factList, bufferedStream);

		// Closing flushes the buffered bytes and closes the file stream; without it the tail of
		// the data could stay unwritten.
		bufferedStream.close();
	}
}
