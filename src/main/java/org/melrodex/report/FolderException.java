package org.melrodex.report;

public class FolderException extends Exception {
	private static final long serialVersionUID = -4413813076709854360L;
	
	/**
	 * The message is prefixed with this class's full name and a colon, e.g.
	 * "org.melrodex.report.FolderException:Folder a already exists".
	 */
	public FolderException(String message){
		super(FolderException.class.getName() + ":" + message);
	}
}
