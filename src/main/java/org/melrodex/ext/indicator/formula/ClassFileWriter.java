/*
 * Saves the bytes of a compiled class under a directory given as a UriFS, at a path taken from the
 * class name. The path follows the same dotted-name-to-directory mapping as ClassFileLoader, which
 * suggests classes written here are loaded back through it.
 */
package org.melrodex.ext.indicator.formula;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.ext.filelocator.UriFS;

public class ClassFileWriter {
	private UriFS path;

	public ClassFileWriter(UriFS path) {
		this.path = path;
	}

	/**
	 * The caller's stream is consumed and closed by this method; any exception is rethrown as a
	 * RuntimeException naming the class.
	 */
	public void writeClass(String name, InputStream stream) {
		try {
			// "a.b.C" becomes "a/b/C" with the extension "class" added through UriFS.add.
			UriFS uriClass = path.add(name.replace(".", "/"), "class");
			uriClass.mkdirs();
			OutputStream outputStream = new FileOutputStream(uriClass);
			while (true) {
				int input = stream.read();
				if (input == -1)
					break;
				outputStream.write(input);
			}
			outputStream.close();
			stream.close();
		} catch (Exception e) {
			throw new RuntimeException("Impossible to write the class: " + name);
		}
	}
}
