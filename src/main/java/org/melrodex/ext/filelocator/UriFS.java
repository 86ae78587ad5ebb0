/*
 * A File whose add methods build child paths, with helpers to list filtered children, create
 * directories and delete whole folder trees. toString gives the absolute path.
 */
package org.melrodex.ext.filelocator;

import java.io.File;
import java.io.FilenameFilter;

public class UriFS extends File {
	private static final long serialVersionUID = 8186771105189003686L;

	public UriFS(String id) {
		super(id);
	}

	public UriFS(File file) {
		super(file.getAbsolutePath());
	}
	
	public UriFS add(String name) {
		// A null or empty name returns this same instance. Otherwise "/" joins the name to the
		// absolute path, so a UriFS for "/data" with add("x") gives "/data/x".
		if(name==null || name.isEmpty())
			return this;
		return new UriFS(getAbsolutePath() + "/" + name);
	}
	public UriFS add(String name, String extension) {
		return new UriFS(getAbsolutePath() + "/" + name + "." + extension);
	}

	public void deleteFolder() {
		deleteFolder(this);
	}


	public File[] listFiles(final String filter) {
		return listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// This is a suffix match, so the filter ".xml" accepts "a.xml" and also a
				// directory named "b.xml".
				return name.endsWith(filter);
			}
		});
	}

	public File[] listDirectories() {
		return listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return new File(dir, name).isDirectory();
			}
		});
	}

	public File[] listNumericDirectories() {
		return listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (new File(dir, name).isDirectory() && isNumeric(name))
					return true;
				return false;
			}

			private boolean isNumeric(String name) {
				try {
					// Integer.parseInt accepts names such as "-3" and "+7", but rejects "1.5" and
					// numbers beyond the int range.
					Integer.parseInt(name);
					return true;
				} catch (Exception e) { // Not an integer name
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean mkdirs(){
		File file = this;
		// Path parts whose names contain a dot are treated as files and skipped upward, so for
		// "/a/b.d/c.txt" only "/a" is created.
		while(file.getName().contains((".")))
			file = file.getParentFile();
		if(file==this)
			return super.mkdirs();
		return file.mkdirs();
	}

	private void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}
	
	public String toString(){
		return this.getAbsolutePath();
	}
}
