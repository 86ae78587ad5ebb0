/*
 * Writes a key/value map as text through KeyValueSerializer in the platform default charset.
 * Because write closes the given stream, each instance takes one write, and the caller cannot
 * append to the stream afterwards.
 */
package org.melrodex.ext.asset.serializer.keyvalue;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.melrodex.ext.asset.serializer.KeyValueSerializer;

public class KeyValueOutputStream{
	private final OutputStream stream;

	public KeyValueOutputStream(OutputStream stream) {
		this.stream = stream;
	}

	public void write(HashMap<String, String> keyValueMap) throws IOException {
		BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(stream));
		KeyValueSerializer.serialize(keyValueMap, bufferedWriter);

		// Closing flushes the buffered text and closes the caller's stream.
		bufferedWriter.close();
	}

}
