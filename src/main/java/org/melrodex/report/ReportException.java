package org.melrodex.report;

public class ReportException extends Exception {
	private static final long serialVersionUID = -4413813076709854360L;
	
	/**
	 * The message is prefixed with this class's full name and a colon, e.g.
	 * "org.melrodex.report.ReportException:Folder a already exists".
	 */
	public ReportException(String message){
		super(ReportException.class.getName() + ":" + message);
	}
}
