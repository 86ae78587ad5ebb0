package org.melrodex.ext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.melrodex.datastore.events.FactAdded;
import org.melrodex.datastore.ext.SessionReader;
import org.melrodex.ext.asset.Registry;
import org.melrodex.ext.filelocator.UriFS;

/**
 * Implementation used to mount and umount the {@link Session} objects to a specifyc {@link Asset}. The {@link Session} objects 
 * can be found in a temporary state, or finished state, if it can be mounted or umounted.
 * 
 *
 */
public class SessionMounterDelegate extends org.melrodex.SessionMounterDelegate {

	// the folder where all the session are located
	private static final String SESSION_FOLDER = "sessions";
	// the extension of the finished session
	private static final String SESSION_EXT = "session";
	// the extension of the temporary session
	private static final String TEMPORARY_SESSION_EXT = "tmp";
	// the registry key that indicates which session are already mounted
	private static final String MOUNTED_SESSION_LOG = "mountedsessions";
	// the extension of the file where the facts that were not mounted are saved
	public static final String NOT_MOUNTED_EXT = "notmounted";

	// the uri that identifies this asset module
	private final UriFS uri;
	// Map used for finding and saving the mounted sessions
	private final Registry registry;
	// a memory space where the sessions that are already mounted are saved
	private final ArrayList<String> mountedSessionList;

	/**
	 * Several sessions can be found inside an asset. Each
	 * terminated session has a SESSION_EXT. When a session is opened it has a
	 * TEMPORARY_SESSION_EXT. Once a session is finished, it changes its
	 * extension.
	 * 
	 * @param uri
	 *            the path where are all the sessions of an asset.
	 * @param registry
	 *            the registry where the mounted sessions are kept.
	 */
	public SessionMounterDelegate(UriFS uri, Registry registry) {
		this.uri = uri;
		this.registry = registry;
		mountedSessionList = new ArrayList<String>();
		// Reading the log first fills mountedSessionList before anything can append to it.
		readSessionLog();
		checkSessionPath();
	}

	@Override
	public SessionReader getSessionReader(String sessionId) {
		// The id must have no extension; ".session" is appended here, so an id "17" reads
		// "sessions/17.session".
		return new SessionReader(
				uri.add(SESSION_FOLDER).add(sessionId, SESSION_EXT)
				.getAbsolutePath());
	}

	@Override
	public String[] readSessionsCode() {
		UriFS sessionFolder = uri.add(SESSION_FOLDER);
		File[] sessionFiles = sessionFolder.listFiles(SESSION_EXT);
		// Results are ordered oldest first by modification time; see buildComparator.
		Arrays.sort(sessionFiles, buildComparator());
		return toString(sessionFiles);
	}

	@Override
	public String[] getUnclosedSessions() {
		UriFS sessionFolder = uri.add(SESSION_FOLDER);
		File[] sessionFiles = sessionFolder.listFiles(TEMPORARY_SESSION_EXT);
		Arrays.sort(sessionFiles, buildComparator());
		return toString(sessionFiles);
	}

	@Override
	public String[] getMountedSessions() {
		// Returns a copy, so callers cannot change the in-memory list.
		return mountedSessionList.toArray(new String[mountedSessionList.size()]);
	}

	@Override
	public void setSessionAsMounted(String sessionId) {
		// The contains check keeps ids unique in the list and in the stored log.
		if(!mountedSessionList.contains(sessionId))
			mountedSessionList.add(sessionId);
		// Rewritten even when the id was already present.
		writeSessionLog();
	}

	@Override
	public void saveUnmountedFact(FactAdded fact, String sessionID) {
		UriFS unmountedSessionFile = uri.add(SESSION_FOLDER).add(sessionID, NOT_MOUNTED_EXT);
		File file = unmountedSessionFile.getAbsoluteFile();
		try {
			// Opened in append mode, so repeated calls for one session add to the same
			// ".notmounted" file.
			FileWriter writer = new FileWriter(file, true);
			// Each line is "factId;key;value", e.g. fact 7 of cube "sales" writes "7;cube;sales".
			// Cube, date, components and measures all share this format.
			writer.write(fact.getId()+";cube;"+fact.getCube()+"\n");
			writer.write(fact.getId()+";date;"+fact.getDate()+"\n");
			for(Map.Entry<String, String> entry : fact.getComponentsMap().entrySet())
				writer.write(fact.getId()+";"+entry.getKey()+";"+entry.getValue()+"\n");
			for(Map.Entry<String, String> entry : fact.getMeasuresMap().entrySet())
				writer.write(fact.getId()+";"+entry.getKey()+";"+entry.getValue()+"\n");
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException("Error saving fact "+fact.getId()+" of session "+sessionID+" as not mounted", e);
		}
	}

	// creates the directory where the sessions should be located.
	private void checkSessionPath() {
		uri.add(SESSION_FOLDER).mkdirs();
	}

	// compares two files by their last modification date, and on ties by the timestamp in the name of the session.
	private Comparator<File> buildComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Ties on modification time fall back to the number in the name.
				int firstComparison = Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
				if(firstComparison!=0)
					return firstComparison;
				// The part before the first dot must parse as a long, e.g. "1234.session" gives
				// 1234; otherwise this throws NumberFormatException.
				long f1TimeStamp = Long.parseLong(f1.getName().split("\\.")[0]);
				long f2TimeStamp = Long.parseLong(f2.getName().split("\\.")[0]);
				return Long.valueOf(f1TimeStamp).compareTo(f2TimeStamp);
			}
		};
	}

	// saves the mounted sessions in the registry, separated by '@'
	private void writeSessionLog() {
		// setSessionAsMounted is the only caller and always leaves the list non-empty, so trimming
		// the last '@' stays in range. For ["a","b"], the value is "a@b@" and "a@b" is stored.
		String value = "";
		for(String session : mountedSessionList)
			value+=session+"@";
		registry.put(MOUNTED_SESSION_LOG, value.substring(0, value.length()-1));
	}

	// reads the log to recover the sessions that have been mounted
	private void readSessionLog() {
		String mountedSessions = registry.get(MOUNTED_SESSION_LOG);
		// No stored key means no session has been mounted yet; the list stays empty.
		if(mountedSessions == null) return;
		// Inverse of writeSessionLog: "a@b" gives "a" and "b".
		for(String mountedSession : mountedSessions.split("@"))
			mountedSessionList.add(mountedSession);
	}

	// transforms the {@link File} object in a String removing its ".session" or ".tmp" extension
	private String[] toString(File[] list) {
		String[] sessions = new String[list.length];
		for(int index = 0; index < list.length; index++)
			sessions[index] = list[index].getName().replace(".session", "").replace("." + TEMPORARY_SESSION_EXT, "");
		return sessions;
	}

}
