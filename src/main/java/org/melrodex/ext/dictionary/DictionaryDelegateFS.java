package org.melrodex.ext.dictionary;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.melrodex.dictionary.DictionaryDelegate;
import org.melrodex.ext.asset.serializer.keyvalue.KeyValueInputStream;
import org.melrodex.ext.asset.serializer.keyvalue.KeyValueOutputStream;
import org.melrodex.ext.filelocator.UriFS;

public class DictionaryDelegateFS implements DictionaryDelegate  {

	private final HashMap<String, String> keyValueMap = new HashMap<String, String>();
	private final UriFS uri;
	/**
	 * Set only after a successful read. A missing or unreadable file leaves it false, so each
	 * later call clears the map and tries again; an unreadable one raises an error.
	 */
	private boolean isLoaded;

	public DictionaryDelegateFS(UriFS uri) {
		this.uri = uri;
		isLoaded = false;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}


	@Override
	public void put(String key, String value) {
		if (!isLoaded)
			load();
		keyValueMap.put(key, value);
		// Every put rewrites the whole file.
		save();
	}

	@Override
	public String get(String key) {
		if (!isLoaded)
			load();
		return keyValueMap.get(key);
	}

	@Override
	public synchronized void save() {
		try {
			// Opening truncates the file. write already closes fileStream.
			FileOutputStream fileStream = new FileOutputStream(uri);
			KeyValueOutputStream stream = new KeyValueOutputStream(fileStream);
			stream.write(keyValueMap);
			fileStream.close();
		} catch (Exception e) {
			throw new RuntimeException("Error saving the dictionary " + uri, e);
			}
	}

	private synchronized void load() {
		try {
			keyValueMap.clear();
			if (!uri.exists())
				return;
			FileInputStream fileStream = new FileInputStream(uri);
			KeyValueInputStream stream = new KeyValueInputStream(fileStream);
			for (Map.Entry<String, String> entry : stream.read().entrySet())
				keyValueMap.put(entry.getKey(), entry.getValue());
			fileStream.close();
			isLoaded = true;
		} catch (Exception e) {
			// Raised, so put does not save over entries it could not read.
			throw new RuntimeException("Error loading the dictionary " + uri, e);
		}
	}
	
}
