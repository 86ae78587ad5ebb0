/*
 * Lists marks, sorts them by descending timestamp id through Mark.compareTo, and filters them down
 * to marks related to any given member.
 */
package org.melrodex.mark;

import java.util.ArrayList;
import java.util.Collections;

import org.melrodex.dimension.Member;

public class MarkList extends ArrayList<Mark> {
	private static final long serialVersionUID = -8719670115843223787L;

	// functions
	public MarkList() {
		super();
	}
	
	public void sortByDate() {
		Collections.sort(this);
	}

	public MarkList filter(Member member[]) {
		// Returns this same list, not a copy, when there is nothing to filter on.
		if (member == null || member.length == 0)
			return this;
		
		MarkList result = new MarkList();
		
		for(Mark mark:this)
			if(mark.contains(member))
				result.add(mark);
					
		return result;
	}
	
	public MarkList filter(Member member) {
		// A null member yields an empty list, since isRelatedTo(null) is false.
		return filter(new Member[] {member});
	}
	
	public Mark[] toArray() {
		return toArray(new Mark[size()]);
	}
}
