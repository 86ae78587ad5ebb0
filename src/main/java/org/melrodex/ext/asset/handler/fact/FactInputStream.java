/*
 * Wraps a file input stream in a 32 KB buffer and decodes one fact list from it.
 */
package org.melrodex.ext.asset.handler.fact;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import org.melrodex.fact.FactList;

public class FactInputStream
{
	private final FileInputStream stream;

	public FactInputStream(FileInputStream stream)
	{
		this.stream = stream;
	}

	public FactList read() throws Exception
	{
		BufferedInputStream bufferedStream = new BufferedInputStream(this.stream, 32768);

		FactList factList = FactSerializer.deserialize(bufferedStream);

		// Closing the buffer also closes the wrapped file stream, so a second read call would meet
		// a closed stream.
		bufferedStream.close();

		return factList;
	}
}
