/*
 * Converts a mark list to and from text, one mark per line: each component as a decimal number
 * followed by ';', then the cause. The writer closes its stream after the last line and turns any
 * write error into an IOException, since PrintWriter itself throws none. The reader splits each
 * line back into components and cause until the input ends; an IOException yields an empty list.
 */
package org.melrodex.ext.asset.handler.mark;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.melrodex.mark.Mark;
import org.melrodex.mark.MarkList;

public class MarkSerializer
{
	public static void serialize(MarkList markList, OutputStream stream) throws IOException
	{
		new MarkWriter(stream).serialize(markList);
	}

	public static MarkList deserialize(InputStream stream)
	{
		try
		{
			return new MarkReader(stream).deserialize();
		}
		catch (IOException e)
		{
			return new MarkList();
		}
	}

	private static class MarkWriter
	{
		private PrintWriter stream;

		public MarkWriter(OutputStream stream)
		{
			this.stream = new PrintWriter(stream);
		}

		private void serialize(MarkList markList) throws IOException
		{
			for (Mark mark : markList)
			{
				writeMark(mark);
			}

			// Close flushes and closes the underlying stream first, so checkError also sees
			// failures from the final flush.
			this.stream.close();
			if (this.stream.checkError())
			{
				throw new IOException("Error writing the marks");
			}
		}

		private void writeMark(Mark mark) throws IOException
		{
			// The separator is an explicit '\n' on every platform, which readLine accepts on
			// reading.
			this.stream.write(toString(mark) + "\n");
		}

		private String toString(Mark mark)
		{
			String result = "";

			for (long component : mark.getComponents())
			{
				result += component + ";";
			}

			result += mark.getCause();

			return result;
		}
	}

	private static class MarkReader
	{
		private BufferedReader stream;

		public MarkReader(InputStream stream)
		{
			this.stream = new BufferedReader(new InputStreamReader(stream));
		}

		public MarkList deserialize() throws IOException
		{
			MarkList markList = new MarkList();

			while (true)
			{
				Mark mark = readMark();

				if (mark == null)
				{
					break;
				}

				markList.add(mark);
			}

			this.stream.close();

			return markList;
		}

		private Mark readMark() throws IOException
		{
			try
			{
				String line = this.stream.readLine();

				if (line == null)
				{
					return null;
				}

				return processLine(line);
			}
			catch (EOFException e)
			{
				return null;
			}

		}

		private Mark processLine(String line) throws IOException
		{
			// The cause is the last field, so it must not contain ';'. An empty cause ends the
			// line with ';', and the limit keeps that empty last field.
			String[] fields = line.split(";", -1);

			return new Mark(fields[fields.length - 1], readComponents(fields));
		}

		private long[] readComponents(String[] fields) throws IOException
		{
			long[] components = new long[fields.length - 1];

			for (int i = 0; i < components.length; i++)
			{
				// A non-numeric field makes parseLong throw NumberFormatException, which is not an
				// IOException and so reaches the caller instead of yielding an empty list.
				components[i] = Long.parseLong(fields[i]);
			}

			return components;
		}
	}
}
