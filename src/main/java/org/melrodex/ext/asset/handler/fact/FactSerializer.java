/*
 * Converts a fact list to and from a binary stream of blocks, each holding consecutive facts with
 * the same timestamp id. The writer asks FactSet to split the list, then emits for each block a
 * header (fact count, timestamp, component count, measure count) followed by each fact's
 * components after the first, its measures and its aggregation count. The reader parses blocks in
 * the same order until the stream ends and fills component 0 of each fact with the block
 * timestamp.
 */
package org.melrodex.ext.asset.handler.fact;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.ext.asset.handler.fact.FactSet.Block;
import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;

public class FactSerializer
{
	public static void serialize(FactList factList, OutputStream stream) throws IOException
	{
		new FactWriter(stream).serialize(factList);
	}

	public static FactList deserialize(InputStream stream)
	{
		try
		{
			return new FactReader(stream).deserialize();
		}
		catch (IOException e)
		{
			// Any IOException other than an end of stream discards the facts read so far and
			// yields an empty list.
			return new FactList();
		}
	}

	private static class FactWriter
	{
		private DataOutputStream stream;

		public FactWriter(OutputStream stream)
		{
			this.stream = new DataOutputStream(stream);
		}

		private void serialize(FactList factList) throws IOException
		{
			FactSet factSet = FactSet.build(factList);

			for (Block block : factSet)
			{
				writeBlock(block);
			}
		}

		private void writeBlock(Block block) throws IOException
		{
			writeHeader(block);

			for (Fact fact : block.getFacts())
			{
				writeFact(fact);
			}
		}

		private void writeHeader(Block block) throws IOException
		{
			// Field order must match readHeader exactly: int size, long timestamp, int component
			// count, int measure count, 20 bytes in all.
			this.stream.writeInt(block.getSize());
			this.stream.writeLong(block.getTimeStamp());
			// The counts come from the block's first fact, and the reader sizes every fact from
			// them, so all facts in a block must have the same array lengths.
			this.stream.writeInt(block.getComponentCount());
			this.stream.writeInt(block.getMeasureCount());
		}

		private void writeFact(Fact fact) throws IOException
		{
			writeComponents(fact.getComponents());
			writeMeasures(fact.getMeasures());
			// Each fact thus takes 8 bytes per component after the first, 8 per measure and 8 for
			// this count; with 3 components and 2 measures that is 16 + 16 + 8 = 40 bytes.
			this.stream.writeLong(fact.getAggregationCount());
		}

		private void writeComponents(long[] components) throws IOException
		{
			// Starts at index 1 because component 0 is not stored per fact; the reader fills it
			// from the block timestamp.
			for (int i = 1; i < components.length; i++)
			{
				this.stream.writeLong(components[i]);
			}
		}

		private void writeMeasures(double[] measures) throws IOException
		{
			for (int i = 0; i < measures.length; i++)
			{
				this.stream.writeDouble(measures[i]);
			}
		}
	}

	private static class FactReader
	{
		private DataInputStream stream;

		public FactReader(InputStream stream)
		{
			this.stream = new DataInputStream(stream);
		}

		public FactList deserialize() throws IOException
		{
			FactList factList = new FactList();

			// Ends only when readBlock returns null at the end of the stream.
			while (true)
			{
				Block block = readBlock();

				if (block == null)
				{
					break;
				}

				factList.add(block.getFacts());
			}

			return factList;
		}

		private Block readBlock() throws IOException
		{
			try
			{
				Block block = readHeader();

				// An end of stream inside the header or this loop also lands in the catch below,
				// so a truncated last block is dropped and reading stops without error.
				for (int i = 0; i < block.getSize(); i++)
				{
					block.getFacts()[i] = readFact(block);
				}

				return block;
			}
			catch (EOFException e)
			{
				return null;
			}
		}

		private Block readHeader() throws IOException, EOFException
		{
			Block block = new Block(this.stream.readInt());
			block.setTimeStamp(this.stream.readLong());
			block.setComponentCount(this.stream.readInt());
			block.setMeasureCount(this.stream.readInt());
			block.setFacts(new Fact[block.getSize()]);

			return block;
		}

		private Fact readFact(Block block) throws IOException
		{
			// Slot 0 is left at zero by readComponents and then set to the block timestamp.
			long[] components = setTimeStamp(block.getTimeStamp(), readComponents(block.getComponentCount()));
			double[] measures = readMeasures(block.getMeasureCount());
			long count = readAggregationCount();

			return new Fact(components, measures, count);
		}

		private long[] readComponents(int componentCount) throws IOException
		{
			long[] components = new long[componentCount];

			// Slot 0 is skipped to mirror writeComponents, which never writes it.
			for (int i = 1; i < components.length; i++)
			{
				components[i] = this.stream.readLong();
			}

			return components;
		}

		private double[] readMeasures(int measureCount) throws IOException
		{
			double[] measures = new double[measureCount];

			for (int i = 0; i < measures.length; i++)
			{
				measures[i] = this.stream.readDouble();
			}

			return measures;
		}

		private long readAggregationCount() throws IOException
		{
			return this.stream.readLong();
		}

		private long[] setTimeStamp(long timeStamp, long[] components)
		{
			components[0] = timeStamp;

			return components;
		}
	}
}
