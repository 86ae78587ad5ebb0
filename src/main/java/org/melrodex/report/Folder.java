/*
 * Models a named folder that holds child folders and indicators, forming a tree. Names must be
 * unique among the child folders and, separately, among the indicators, so a folder and an
 * indicator may share a name. add throws FolderException on a clash. Lookup and removal by name go
 * through the lists' name search.
 */
package org.melrodex.report;

import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.IndicatorList;
import org.melrodex.nameable.Nameable;

public class Folder implements Nameable{
	private final String name; 
	private final FolderList folderList;
	private final IndicatorList indicatorList;
	
	public Folder(String name){
		this.name = name;
		this.folderList = new FolderList();
		this.indicatorList = new IndicatorList(); 
	}
	
	public String getName() {
		return name;
	}

	public void add(Folder folder) throws FolderException{
		// The check runs before adding, so a rejected folder leaves the list unchanged.
		checkFolderNameNotExists(folder.name);
		folderList.add(folder);
	}
	
	public void add(Indicator indicator) throws FolderException{
		// Indicator names are checked only against other indicators, never against child folders.
		checkIndicatorNameNotExists(indicator.getName());
		indicatorList.add(indicator);
	}
	
	public Folder[] getFolders() {
		return folderList.toArray();
	}

	public Indicator[] getIndicators() {
		return indicatorList.toArray();
	}

	public Folder getFolder(String name) {
		return folderList.search(name);
	}

	public Indicator getIndicator(String name){
		return indicatorList.search(name); 
	}
	
	public void removeFolder(Folder folder) {
		folderList.remove(folder);
	}

	public void removeIndicator(Indicator indicator) {
		indicatorList.remove(indicator);
	}

	public void removeFolder(String name) {
		// Resolves the name first, then removes whatever the search returns.
		folderList.remove(getFolder(name));
	}

	public void removeIndicator(String name){
		indicatorList.remove(getIndicator(name));
	}
	
	private void checkFolderNameNotExists(String name) throws FolderException{
		if(folderList.search(name) == null){
			return; 
		}
		throw new FolderException("Folder " + name + " already exists");
	}

	private void checkIndicatorNameNotExists(String name) throws FolderException{
		if(indicatorList.search(name) == null){
			return; 
		}
		throw new FolderException("Indicator " + name + " already exists");
	}
}
