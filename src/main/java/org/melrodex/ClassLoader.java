package org.melrodex;

/**
 * Inside org.melrodex this name shadows java.lang.ClassLoader unless that one is fully qualified.
 */
public interface ClassLoader {
	 Class<?> loadClass(String name);
}
