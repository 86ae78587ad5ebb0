package org.melrodex.asset.sessionmounter.fact;

import java.util.Iterator;

import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;
import org.melrodex.time.TimeStamp;

/**
 * Splits a list into runs of adjacent facts with equal timestamps. The example gives runs of 3, 1
 * and 2. Unsorted input splits equal stamps apart.
 */
class FactListTimeSplitter implements Iterable<FactList> {

	/** a lista de fatos */
	private FactList factList;

	/**
	 * example: list with: 2001, 2001, 2001, 2002, 2003, 2003
	 * 
	 * @param factList
	 */
	public FactListTimeSplitter(FactList factList) {

		this.factList = factList;

	}

	/**
	 * desenvolvendo o iterator
	 */
	public Iterator<FactList> iterator() {

		return new Iterator<FactList>() {

			private int index = 0;

			public FactList next() {

				FactList result = new FactList();

				// mantendo o registro de tempo para todos da lista
				TimeStamp timeStamp = factList.get(index).getTimeStamp();

				// Each call takes at least one fact, so next is only valid while hasNext is true.
				do {

					result.add(factList.get(index++));

				} while (index < factList.size() && timeStamp.isEquals(factList.get(index).getTimeStamp()));

				return result;

			}

			public boolean hasNext() {

				return index < factList.size();

			}

			public void remove() {

				// do nothing

			}

		};

	}

}
