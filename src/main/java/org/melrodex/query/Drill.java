/*
 * Holds a fixed array of dimension members and iterates it in order; the no-argument constructor
 * gives an empty drill.
 */
package org.melrodex.query;

import java.util.Iterator;

import org.melrodex.dimension.Member;

public class Drill implements Iterable<Member> {
	private final Member[] members;
	
	public Drill(){
		this(new Member[0]);
	}
	
	public Drill(Member[] members){
		this.members = members;		
	}
	
	public Member[] getMembers() {
		return members;
	}

	public Iterator<Member> iterator() {
		return new Iterator<Member>(){
			private int index = 0; 
			
			public void remove() {
			}

			public Member next() {
				// hasNext is not consulted here, so calling past the end throws
				// ArrayIndexOutOfBoundsException.
				return members[index++];
			}

			public boolean hasNext() {
				return index < members.length;
			}
		};
	}
	
}
