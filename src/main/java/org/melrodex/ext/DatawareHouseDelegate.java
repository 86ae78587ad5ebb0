package org.melrodex.ext;

import java.io.File;

import org.melrodex.DataWarehouseDelegate;
import org.melrodex.DataWarehouseException;
import org.melrodex.asset.Asset;
import org.melrodex.asset.AssetException;
import org.melrodex.asset.AssetList;
import org.melrodex.ext.asset.AssetDelegate;
import org.melrodex.ext.filelocator.UriFS;

/**
 * An implementation of a {@link DataWarehouseDelegate} that includes all the assets found in a folder.
 *
 */
public class DatawareHouseDelegate extends DataWarehouseDelegate {

	// the uri where all the assets are located
	private final UriFS uri;
	// the list of the assets included in the warehouse
	private final AssetList assetList;

	public DatawareHouseDelegate(UriFS uri) {
		this.uri = uri;		
		// The folder is created before it is listed, so a brand-new warehouse starts with an empty
		// asset list.
		uri.mkdirs();
		assetList = new AssetList();
		loadAssetList();
	}

	@Override
	public AssetList getAssetList() {
		return assetList;
	}

	@Override
	public Asset createAsset(String name) throws DataWarehouseException {
		try {
			// The asset joins the list before its files are written. If file creation fails, it
			// stays in the list.
			Asset asset = loadAsset(name);
			AssetDelegate.createAssetFiles(uri.add(name));
			return asset;
		} catch (AssetException e) {
			throw new DataWarehouseException("Error creating the files in asset" + name);
		}
	}

	/**
	 * These three operations do nothing here, and publishAsset always returns null.
	 */
	@Override
	public void installAsset(String name, String uri) {}

	@Override
	public void uninstallAsset(String name) {}

	@Override
	public String publishAsset(String name) {return null;}

	// loads all assets that are defined in the uri path
	private void loadAssetList() {
		// Each subdirectory becomes one asset named after the folder. Plain files are not listed
		// as assets.
		for(File file :uri.listDirectories())
			loadAsset(file.getName());
	}

	private Asset loadAsset(String name) {
		// The asset is only registered here. Its delegate reads nothing from disk until load() is
		// called.
		Asset asset = new Asset(name, new AssetDelegate(uri.add(name)));
		assetList.add(asset);
		return asset;
	}
}
