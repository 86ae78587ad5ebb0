/*
 * A list of folders searchable by name, with a typed array copy.
 */
package org.melrodex.report;

import org.melrodex.nameable.NameableList;

public class FolderList extends NameableList<Folder> {
	private static final long serialVersionUID = 7056762203900158505L;
	
	public Folder[] toArray(){
		return toArray(new Folder[this.size()]); 
	}
}
