/*
 * Contract turning a qualified class name and a jar input stream into a Class object.
 */
package org.melrodex;

import java.io.InputStream;

public interface ClassWriter {
	public Class<?> writeClass (String qualifiedName, InputStream jarStream);
}
