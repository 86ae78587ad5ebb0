/*
 * Wraps a file output stream in a 32 KB buffer and writes a mark list to it as text lines; the
 * serializer closes the chain and reports write errors.
 */
package org.melrodex.ext.asset.handler.mark;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import org.melrodex.mark.MarkList;

public class MarkOutputStream
{
	private final FileOutputStream stream;

	public MarkOutputStream(FileOutputStream stream)
	{
		this.stream = stream;
	}

	public void write(MarkList markList) throws Exception
	{
		BufferedOutputStream bufferedStream = new BufferedOutputStream(this.stream, 32768);

		MarkSerializer.serialize(markList, bufferedStream);

		bufferedStream.close();
	}
}
