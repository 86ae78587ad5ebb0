/*
 * Stores and reads fact lists as one file per time stamp under a cube folder, through
 * LocalFactHandler. Each load or save turns a time stamp's values into a nested path and hands it
 * to the handler. Loading over a time lapse repeats the single-stamp load and joins the results.
 * copyFolder and copyFile mirror a directory tree byte by byte and do not touch the fact paths.
 */
package org.melrodex.ext.asset.factprovider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.ext.asset.handler.LocalFactHandler;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.fact.FactList;
import org.melrodex.nameable.Nameable;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public class FactProviderDelegate implements org.melrodex.asset.factprovider.FactProviderDelegate {

	private static final String FACT_EXT = ".f";
	private UriFS cubeUri;
	
	public FactProviderDelegate(UriFS cubeUri) {
		// Creates the cube folder with any missing parents when it is absent, so later saves have
		// a root to write under.
		checkIfExists(cubeUri);
		this.cubeUri = cubeUri;
	}

	@Override
	public FactList load(Nameable cube, TimeStamp timeStamp) {
		try {
			LocalFactHandler handler = new LocalFactHandler();
			return handler.load(buildFactUri(cubeUri, timeStamp.getValues()));
		} catch (IOException e) {
			return new FactList();
		}
	}

	@Override
	public FactList load(Nameable cube, TimeLapse timeLapse) {
		FactList factList = new FactList();
		// Results are appended in the lapse's iteration order, and a stamp with no file adds
		// nothing.
		for (TimeStamp timeStamp : timeLapse) {
			factList.addAll(load(cube, timeStamp));
		}
		return factList;
	}

	@Override
	public void save(Nameable cube, TimeStamp timeStamp, FactList factList) {
		LocalFactHandler handler = new LocalFactHandler();
		try {
			// The cube argument only names the error message; the path comes from cubeUri, fixed
			// at construction.
			handler.save(buildFactUri(cubeUri, timeStamp.getValues()), factList);
		} catch (Exception e) {
			// An empty list writes no file.
			throw new RuntimeException("Error saving the facts of cube " + cube.getName(), e);
		}
	}

	private void checkIfExists(UriFS uri) {
		if (uri.exists())
			return;
		createFolder(uri);
	}
	
	private void createFolder(UriFS uri) {
		uri.mkdirs();
	}

	private static UriFS buildFactUri(UriFS uri, int[] values) {
		return new UriFS(buildFolderUri(uri, values) + FACT_EXT);
	}

	private static UriFS buildFolderUri(UriFS uri, int[] values) {
		String path = "";
		for (int i=0; i<values.length; i++)
			path += "/" + (values[i] < 10 ? "0" : "") + values[i];
		// substring(1) drops the leading slash, so values must hold at least one element or this
		// throws StringIndexOutOfBoundsException.
		return uri.add(path.substring(1));
	}

	public void copyFolder(File src, File dest) throws IOException{
		if(src.isDirectory()){
			dest.mkdirs();
			// Recurses into each entry, creating target directories before their contents are
			// copied.
			for(String file : src.list()){
				copyFolder(new File(src, file), new File(dest, file));
			}
		}else{
			copyFile(src, dest);
		}
	}

	private void copyFile(File src, File dest) throws FileNotFoundException, IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dest);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop, and each pass writes only the
		// bytes actually read.
		while ((length = in.read(buffer)) > 0){
		   out.write(buffer, 0, length);
		}
		in.close();
		out.close();
	}	
}
