/*
 * Stores and loads a cube's marks as one file per timestamp under a base folder, which the
 * constructor creates if it is missing. Each timestamp value becomes a path level padded to two
 * digits, and the last one gets the .m suffix, giving the file LocalMarkHandler reads or writes.
 * Loading a time lapse concatenates the lists of its timestamps in order. Loads turn IO failures
 * into an empty list, while save rethrows any failure as an unchecked exception naming the cube.
 */
package org.melrodex.ext.asset.markprovider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.melrodex.ext.asset.handler.LocalMarkHandler;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.mark.MarkList;
import org.melrodex.nameable.Nameable;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public class MarkProviderDelegate implements org.melrodex.asset.markprovider.MarkProviderDelegate
{
	private static final String	MARK_EXT	= ".m";

	private UriFS				cubeUri;

	public MarkProviderDelegate(UriFS cubeUri)
	{
		checkIfExists(cubeUri);
		this.cubeUri = cubeUri;
	}

	public MarkList load(Nameable cube, TimeStamp timeStamp)
	{
		try
		{
			LocalMarkHandler handler = new LocalMarkHandler();

			return handler.load(buildMarkUri(this.cubeUri, timeStamp.getValues()));
		}
		catch (IOException e)
		{
			// Any IOException from the handler counts as no marks for this timestamp, so a lapse
			// load carries on with the rest.
			return new MarkList();
		}
	}

	public MarkList load(Nameable cube, TimeLapse timeLapse)
	{
		MarkList markList = new MarkList();

		for (TimeStamp timeStamp : timeLapse)
		{
			markList.addAll(load(cube, timeStamp));
		}

		return markList;
	}

	public void save(Nameable cube, TimeStamp timeStamp, MarkList markList)
	{
		LocalMarkHandler handler = new LocalMarkHandler();

		try
		{
			handler.save(buildMarkUri(this.cubeUri, timeStamp.getValues()), markList);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error saving the marks of cube " + cube.getName(), e);
		}
	}

	private void checkIfExists(UriFS uri)
	{
		if (uri.exists())
		{
			return;
		}

		createFolder(uri);
	}

	private void createFolder(UriFS uri)
	{
		uri.mkdirs();
	}

	private static UriFS buildMarkUri(UriFS uri, int[] values)
	{
		return new UriFS(buildFolderUri(uri, values) + MARK_EXT);
	}

	private static UriFS buildFolderUri(UriFS uri, int[] values)
	{
		String path = "";

		for (int i = 0; i < values.length; i++)
		{
			// Values below 10 get a leading zero: values {2024, 3, 7} give 2024/03/07, and
			// buildMarkUri turns that into a path ending in 07.m.
			path += "/" + (values[i] < 10 ? "0" : "") + values[i];
		}

		// substring(1) drops the leading '/'; an empty values array leaves the path empty and
		// makes substring(1) throw StringIndexOutOfBoundsException.
		return uri.add(path.substring(1));
	}

	public void copyFolder(File src, File dest) throws IOException
	{
		// Directories are recreated at dest and walked recursively; anything else is copied byte
		// for byte.
		if (src.isDirectory())
		{
			dest.mkdirs();

			for (String file : src.list())
			{
				copyFolder(new File(src, file), new File(dest, file));
			}
		}
		else
		{
			copyFile(src, dest);
		}
	}

	private void copyFile(File src, File dest) throws FileNotFoundException, IOException
	{
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dest);

		byte[] buffer = new byte[1024];
		int length;

		// Copies in 1 KB chunks until read returns -1 at the end of the file.
		while ((length = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, length);
		}

		in.close();
		out.close();
	}
}
