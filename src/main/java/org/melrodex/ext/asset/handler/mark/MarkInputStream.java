/*
 * Wraps a file input stream in a 32 KB buffer and decodes a mark list from its text lines; a read
 * failure yields an empty list.
 */
package org.melrodex.ext.asset.handler.mark;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import org.melrodex.mark.MarkList;

public class MarkInputStream
{
	private final FileInputStream stream;

	public MarkInputStream(FileInputStream stream)
	{
		this.stream = stream;
	}

	public MarkList read() throws Exception
	{
		BufferedInputStream bufferedStream = new BufferedInputStream(this.stream, 32768);

		MarkList markList = MarkSerializer.deserialize(bufferedStream);

		bufferedStream.close();

		return markList;
	}
}
