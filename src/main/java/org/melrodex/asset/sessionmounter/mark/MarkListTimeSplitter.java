/*
 * Splits a mark list into consecutive runs of marks that share one timestamp, and hands each run
 * out as a new MarkList through an iterator.
 */
package org.melrodex.asset.sessionmounter.mark;

import java.util.Iterator;

import org.melrodex.mark.MarkList;
import org.melrodex.time.TimeStamp;

class MarkListTimeSplitter implements Iterable<MarkList> {

	private MarkList markList;

	public MarkListTimeSplitter(MarkList markList) {
		this.markList = markList;
	}

	public Iterator<MarkList> iterator() {
		return new Iterator<MarkList>() {

			private int index;

			{
				index = 0;
			}

			// Takes the mark at the cursor and then each following mark with an equal timestamp,
			// so timestamps t1, t1, t2 give two marks on the first call and one on the second;
			// call hasNext first.
			public MarkList next() {
				MarkList result = new MarkList();
				TimeStamp timeStamp = markList.get(index).getTimeStamp();
				do {
					result.add(markList.get(this.index++));
				} while (index < markList.size()
						&& timeStamp.isEquals(markList.get(index)
								.getTimeStamp()));
				return result;
			}

			public boolean hasNext() {
				return index < markList.size();
			}

			public void remove() {
			}
		};
	}

}
