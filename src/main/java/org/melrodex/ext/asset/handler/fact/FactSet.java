/*
 * Splits a fact list into blocks of consecutive facts with the same timestamp id, keeping list
 * order, for FactSerializer to write. A block built from facts takes its header timestamp and
 * counts from its first fact; the size-only constructor serves the reader, which fills the rest
 * through setters. The add override rejects blocks with no facts.
 */
package org.melrodex.ext.asset.handler.fact;

import java.util.ArrayList;

import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;

public class FactSet extends ArrayList<FactSet.Block>
{
	private static final long	serialVersionUID	= 8497625871002641631L;

	public static class Block
	{
		private Header									header;
		private Fact[]									facts;

		public Block(Fact[] facts)
		{
			this.header = new Header(facts);
			this.facts = facts;
		}

		public Block(int size)
		{
			this.header = new Header(size);
		}

		public Fact[] getFacts()
		{
			return this.facts;
		}

		public void setFacts(Fact[] facts)
		{
			this.facts = facts;
		}

		public int getSize()
		{
			return this.header.size;
		}

		public long getTimeStamp()
		{
			return this.header.timeStamp;
		}

		public void setTimeStamp(long timeStamp)
		{
			this.header.timeStamp = timeStamp;
		}

		public int getComponentCount()
		{
			return this.header.componentCount;
		}

		public void setComponentCount(int componentCount)
		{
			this.header.componentCount = componentCount;
		}

		public int getMeasureCount()
		{
			return this.header.measureCount;
		}

		public void setMeasureCount(int measureCount)
		{
			this.header.measureCount = measureCount;
		}

		private static class Header
		{
			int		size;
			long	timeStamp;
			int		componentCount;
			int		measureCount;

			public Header(Fact[] facts)
			{
				this.size = facts.length;
				// An empty array gets zero for all three fields; add discards such a block anyway.
				this.timeStamp = facts.length == 0 ? 0 : facts[0].getTimeStamp().getId();
				this.componentCount = facts.length == 0 ? 0 : facts[0].getComponents().length;
				this.measureCount = facts.length == 0 ? 0 : facts[0].getMeasures().length;
			}

			public Header(int size)
			{
				this.size = size;
			}
		}
	}

	@Override
	public boolean add(Block block)
	{
		if (block.facts.length == 0)
		{
			return false;
		}

		return super.add(block);
	}

	public static FactSet build(FactList factList)
	{
		FactSet factSet = new FactSet();

		FactList currentFactList = new FactList();
		// Starting at 0 means a first fact with a non-zero id flushes an empty block, which add
		// discards, while leading facts with id 0 join the first run directly.
		long currentTimeStamp = 0L;

		for (Fact fact : factList)
		{
			// Only adjacent equal ids are grouped: ids 5, 5, 7, 5 give three blocks (5, 5), (7),
			// (5), not two.
			if (fact.getTimeStamp().getId() != currentTimeStamp)
			{
				factSet.add(new Block(currentFactList.toArray()));

				currentTimeStamp = fact.getTimeStamp().getId();
				currentFactList.clear();
			}

			currentFactList.add(fact);
		}

		// Flushes the last run; for an empty input list this block is empty and is discarded,
		// leaving an empty set.
		factSet.add(new Block(currentFactList.toArray()));

		return factSet;
	}
}
