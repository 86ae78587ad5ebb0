package org.melrodex.ext.asset;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.melrodex.ext.asset.serializer.keyvalue.KeyValueInputStream;
import org.melrodex.ext.asset.serializer.keyvalue.KeyValueOutputStream;
import org.melrodex.ext.filelocator.UriFS;

/**
 * Is an implementation of a {@link HashMap}, used in this case to map all the
 * session mounted and components managed in the {@link Asset} The map is stored
 * in the path specified by the uri.
 * 
 *
 */
public class Registry extends HashMap<String, String> {
	private static final long serialVersionUID = -3973976998271893691L;

	// the uri of the registry file in the file system
	private final UriFS uri;

	/**
	 * 
	 * @param uri
	 *            where the registry file should be.
	 */
	public Registry(UriFS uri) {
		this.uri = uri;
	}

	/**
	 * Loads the key value pair stored in the uri indicated regitry file.
	 */
	public void load() throws IOException {
		try {
			// Clearing first keeps no stale entries from an earlier load. A missing file leaves
			// the map empty.
			clear();
			if (!uri.exists())
				return;
			FileInputStream fileStream = new FileInputStream(uri);
			KeyValueInputStream stream = new KeyValueInputStream(fileStream);
			// stream.read() returns the whole map before any put, so a failed read leaves the map
			// empty rather than half filled.
			for (Map.Entry<String, String> entry : stream.read().entrySet())
				put(entry.getKey(), entry.getValue());
			fileStream.close();
		} catch (Exception e) {
			// Raised, so a failed load is not taken for an empty registry.
			throw new IOException("Error loading the registry " + uri, e);
		}
	}

	/**
	 * Saves the key value pair in the uri defined in the {@link Registry}
	 * construction.
	 */
	public void save() throws IOException {
		try {
			// The file is rewritten with the full map each time, not appended to.
			FileOutputStream fileStream = new FileOutputStream(uri);
			KeyValueOutputStream stream = new KeyValueOutputStream(fileStream);
			stream.write(this);
			fileStream.close();
		} catch (Exception e) {
			throw new IOException("Error saving the registry " + uri, e);
		}
	}

	/**
	 * Tranforms and return the value of type String to the long format, being
	 * the default value -1L if it is not recognized in the map.
	 * 
	 * @param key
	 *            the key to identify the value.
	 * @return the related value in long format
	 */
	public long getAsLong(String key) {
		String value = get(key);
		// -1L marks an absent key. A present value that is not numeric throws
		// NumberFormatException.
		if (value == null)
			return -1L;
		return Long.parseLong(value);
	}

	/**
	 * Adds or replace a value in long format to the key value map.
	 * 
	 * @param key
	 *            a string identifier of the value
	 * @param value
	 *            a long that will be converted into String to be kept in the
	 *            map.
	 */
	public void putAsLong(String key, long value) {
		// Stored as its decimal string, e.g. 1L becomes "1", which getAsLong parses back.
		put(key, value + "");
	}
}
