/*
 * Writes a session into a temporary ".tmp" file beside the target, storing tuples as they are
 * registered. The ".lu" look-up table is rewritten on each flush and on close. close finishes the
 * binary stream, renames the temporary file to the session path, and deletes empty files that
 * share its base name. Until close runs, the data exists only under the temporary name.
 */
package org.melrodex.datastore.ext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;

import org.melrodex.datastore.BinaryTupleList;
import org.melrodex.datastore.LookUpTable;

public class SessionWriter extends org.melrodex.datastore.SessionWriter {
	private SessionOutputStream sessionStream;
	private String sessionPath;

	public SessionWriter(String sessionPath) {
		try {
			this.sessionPath = sessionPath;
			this.sessionStream = new SessionOutputStream(new BufferedOutputStream(new FileOutputStream(buildTemporaryPath()), 32768));
		} catch (FileNotFoundException e) {
			throw new RuntimeException("Session " + sessionPath + " can not be created", e);
		}
	}

	private String buildTemporaryPath() {
		// "day.session" gives "day.tmp".
		return sessionPath.replace(".session", ".tmp");
	}
	
	private String buildLookUpFilePath(String sessionPath) {
		return sessionPath.replace(".session",".lu");
	}

	@Override
	public void register(BinaryTupleList tupleList) {
		this.sessionStream.write(tupleList);
	}

	
	@Override
	public void flush(LookUpTable lookUpTable) {
		// Opens the look-up file without append, so each call replaces the earlier copy with the
		// whole current table.
		this.writeLookUpTable(lookUpTable);
		this.sessionStream.flush();
	}
	
	@Override
	public void close(LookUpTable lookUpTable){
		this.writeLookUpTable(lookUpTable);
		this.sessionStream.close();
		// The rename comes after the stream is closed, so the buffered bytes are written first.
		this.tmpToSession();
		final File sessionFile = new File(this.sessionPath);
		// remove empty files sharing the session's base name
		File[] found = sessionFile.getAbsoluteFile().getParentFile().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) { 
				// The base name is everything before the last dot, so "day.session", "day.lu" and
				// "day.tmp" all match "day".
				return getShortName(name).equals(getShortName(sessionFile.getName()));
			}
		});
		for(File f: found)
			if (f.length()==0)
				f.delete();
	}
	
	private String getShortName(String file){
		int dot = file.lastIndexOf(".");
		// A name without a dot is its own base name.
		return dot < 0 ? file : file.substring(0,dot);
	}
	
	private void tmpToSession(){
		(new File(buildTemporaryPath())).renameTo(new File(sessionPath));
	}

	private void writeLookUpTable(LookUpTable lookUpTable) {
		try {
			LookUpTableOutputStream lookUpStream = new LookUpTableOutputStream(new BufferedOutputStream(new FileOutputStream(buildLookUpFilePath(sessionPath),false), 32768));
			lookUpStream.write(lookUpTable);
			lookUpStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
