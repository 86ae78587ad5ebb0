/*
 * Loads classes from compiled class files stored under a directory given as a UriFS and hands any
 * other name on to the loader that loaded this class. A loadClass call first returns a class this
 * loader has already defined. Otherwise it maps the class name to a file path, reads the whole
 * file into memory and defines the class from those bytes. Every read or close failure surfaces as
 * a ClassNotFoundException.
 */
package org.melrodex.ext.indicator.formula;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.melrodex.ext.filelocator.UriFS;

public class ClassFileLoader extends ClassLoader {
	private UriFS path;

	public ClassFileLoader(UriFS path) {
		this.path = path;
	}

	/**
	 * A file found under path is defined here without asking the parent loader first, so it takes
	 * precedence over a class of the same name on the regular classpath.
	 */
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		// A class is defined once per loader; a later call gets the same class.
		Class<?> loadedClass = findLoadedClass(name);
		if (loadedClass != null)
			return loadedClass;
		// Dots become directory separators, so "a.b.C" maps to "a/b/C.class" under path.
		File file = new File(path, name.replace(".", "/") + ".class");
		if (!file.exists())
			return getClass().getClassLoader().loadClass(name);
		byte[] data = read(file);
		// A null protection domain makes the JVM use its default domain for the defined class.
		return defineClass(name, data, 0, data.length, null);
	}

	/**
	 * The finally block closes the stream whether reading succeeds or not; a
	 * FileNotFoundException, for example when the file vanishes after the exists check, becomes
	 * ClassNotFoundException.
	 */
	private byte[] read(File file) throws ClassNotFoundException {
		InputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(file));
			return read(inputStream);
		} catch (FileNotFoundException e) {
			throw new ClassNotFoundException();
		} finally {
			if (inputStream != null)
				close(inputStream);
		}
	}

	/**
	 * Copies the stream one byte at a time until read returns -1, which marks end of stream.
	 */
	private byte[] read(InputStream inputStream) throws ClassNotFoundException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			int input;
			while ((input = inputStream.read()) != -1)
				outputStream.write(input);
		} catch (IOException e) {
			throw new ClassNotFoundException();
		}
		return outputStream.toByteArray();
	}

	private void close(InputStream inputStream) throws ClassNotFoundException {
		try {
			inputStream.close();
		} catch (IOException e) {
			throw new ClassNotFoundException();
		}
	}
}
