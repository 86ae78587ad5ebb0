package org.melrodex.dimension.time;

import org.melrodex.dimension.MemberList;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

/**
 * It contains the timeMembers included into a {@link TimeLapse}. 
 * 
 *
 */
public class TimeMemberList extends MemberList {
	private static final long serialVersionUID = 720797330269869558L;

	public TimeMemberList(TimeLapse timeLapse) {
		// Adds one member per timestamp, in the lapse's iteration order. An empty lapse gives an
		// empty list.
		for(TimeStamp timeStamp : timeLapse){
			add(new TimeMember(timeStamp));
		}
	}
}
