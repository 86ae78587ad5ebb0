/*
 * A mark is a cause plus one long id per cube dimension, with index 0 read as the timestamp. Marks
 * test membership by asking each member to verify each id, and order themselves by descending
 * timestamp id. goUp replaces the timestamp in place with the one TimeStamp.goUp returns.
 */
package org.melrodex.mark;

import java.util.Date;

import org.melrodex.dimension.Member;
import org.melrodex.time.TimeStamp;

public class Mark implements Comparable<Mark>{
	private final static int TIMESTAMP_INDEX = 0;
	
	// attributes
	private final String cause;
	private final long[] components;
	
	// functions
	public Mark(String cause, long[] components) {
		// The array is stored as given, so setTimeStamp and goUp write through to the caller's
		// array.
		this.components = components;
		this.cause = cause;
	}
	
	public long[] getComponents() {
		return components;
	}

	public String getCause() {
		return cause;
	}
	
	public long getComponent(int index) {
		return components[index];
	}
	
	public TimeStamp getTimeStamp() {
		try {
			return new TimeStamp(components[TIMESTAMP_INDEX]);
		} catch (Exception e) {
			// Any failure while building the TimeStamp yields null.
			return null;
		}
	}
	
	public Date getDate() {
		return getTimeStamp().getDate();
	}
	
	public void setTimeStamp(TimeStamp timeStamp) {
		components[TIMESTAMP_INDEX] = timeStamp.getId();
	}
	
	public boolean isRelatedTo(Member member) {
		if (member == null)
			return false;
		
		for (long id:components)
			if (member.verify(id))
				return true;
		
		return false;
	}
	
	/**
	 * True if any one member matches; an empty array gives false.
	 */
	public boolean contains(Member[] members) {
		for(Member member:members)
			if (isRelatedTo(member))
				return true;

		return false;
	}
	
	public int compareTo(Mark mark) {
		// Negating both ids makes the larger timestamp id sort first.
		long c1 = -getComponent(TIMESTAMP_INDEX); 
		long c2 = -mark.getComponent(TIMESTAMP_INDEX);
		
		if (c1 == c2)
			return 0;
		else if (c1 < c2)
			return -1;
		else 
			return 1;
	}

	public boolean goUp() {
		TimeStamp timeStamp = getTimeStamp().goUp();
		// A null from goUp leaves the mark unchanged and reports false.
		if (timeStamp == null)
			return false;
		else {
			setTimeStamp(timeStamp);
			
			return true;
		}
	}
}
