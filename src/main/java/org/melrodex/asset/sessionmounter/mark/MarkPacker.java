/*
 * Stores a batch of marks by grouping them per timestamp and merging each group into the list that
 * subclasses load and save for that timestamp.
 */
package org.melrodex.asset.sessionmounter.mark;

import java.util.Iterator;

import org.melrodex.mark.MarkList;
import org.melrodex.time.TimeStamp;

public abstract class MarkPacker {

	public void pack(MarkList markList) {
		// The splitter only groups adjacent equal timestamps, so sorting first lets one group
		// gather a timestamp's marks.
		markList.sortByDate();

		if (markList.isEmpty()) {
			return;
		}

		Iterator<MarkList> iteratorMarkList = new MarkListTimeSplitter(markList)
				.iterator();

		while (iteratorMarkList.hasNext()) {
			join(iteratorMarkList);
		}
	}

	/**
	 * Each group costs one load and one save: the loaded list gets the group appended, then is
	 * written back.
	 */
	private void join(Iterator<MarkList> iteratorMarkList) {
		MarkList currentMarkList = iteratorMarkList.next();
		TimeStamp currentTimeStamp = currentMarkList.get(0).getTimeStamp();
		MarkList loadedMark = load(currentTimeStamp);
		loadedMark.addAll(currentMarkList);
		save(currentTimeStamp, loadedMark);

	}

	public abstract MarkList load(TimeStamp timeStamp);

	public abstract void save(TimeStamp timeStamp, MarkList markList);

}
