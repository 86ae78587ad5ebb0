/*
 * A list of reports searchable by name, with a typed array copy.
 */
package org.melrodex.report;

import org.melrodex.nameable.NameableList;

public class ReportList extends NameableList<Report> {
	private static final long serialVersionUID = 2202719461930353835L;
	
	public Report[] toArray(){
		return toArray(new Report[this.size()]); 
	}
}
