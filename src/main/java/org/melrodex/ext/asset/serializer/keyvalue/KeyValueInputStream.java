/*
 * Reads a whole key/value map from an InputStream in the platform default charset, parsing it
 * through KeyValueSerializer. read closes the reader and with it the wrapped stream, so each
 * instance can be read only once.
 */
package org.melrodex.ext.asset.serializer.keyvalue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.melrodex.ext.asset.serializer.KeyValueSerializer;

public class KeyValueInputStream  {
	private final InputStream stream;

	public KeyValueInputStream(InputStream inputStream) {
		stream = inputStream;
	}

	public HashMap<String, String> read() throws Exception {
		BufferedReader bufferedStream = new BufferedReader(new InputStreamReader(stream));
		HashMap<String, String> keyValueMap = KeyValueSerializer.deserialize(bufferedStream);
		bufferedStream.close();
		return keyValueMap;
	}
}
