/*
 * Top-level named container of folders whose names must be unique. Adding a duplicate throws
 * ReportException and leaves the list unchanged. Folders can be looked up and removed by name or
 * by instance.
 */
package org.melrodex.report;

import org.melrodex.nameable.Nameable;

public class Report implements Nameable{
	private final String name; 
	private final FolderList folderList;
	
	public Report(String name){
		this.name = name; 
		this.folderList = new FolderList(); 
	}

	public String getName() {
		return name;
	}
	
	public void add(Folder folder) throws ReportException{
		checkFolderNameNotExists(folder.getName());
		folderList.add(folder);		
	}

	public Folder[] getFolders() {
		return folderList.toArray();
	}
	
	public Folder getFolder(String name){
		return folderList.search(name); 
	}

	public void removeFolder(String name){
		// Removes whatever the name search returns for this name.
		folderList.remove(getFolder(name));
	}
	
	public void removeFolder(Folder folder){
		folderList.remove(folder);
	}
	
	private void checkFolderNameNotExists(String name) throws ReportException{
		if(folderList.search(name) == null){
			return; 
		}
		throw new ReportException("Folder " + name + " already exists");
	}
}
