package org.melrodex;

import org.melrodex.asset.Asset;
import org.melrodex.asset.AssetException;
import org.melrodex.asset.AssetList;

public final class DataWarehouse {
	/**
	 * Each newInstance call replaces this; getInstance returns null until newInstance has run
	 * once.
	 */
	private static DataWarehouse instance;
	private final DataWarehouseDelegate delegate;
	private final AssetList assetList;
	
	public static DataWarehouse newInstance (DataWarehouseDelegate delegate) {
		instance = new DataWarehouse (delegate);
		return instance;
	}
	
	public static DataWarehouse getInstance() {
		return instance;
	}
	
	public Asset[] getAssets () {
		return assetList.toArray();
	}
	
	/**
	 * Returns null for an unknown key, and for an asset that does not load.
	 */
	public Asset getAsset (String key) {
		Asset asset = assetList.search (key);
		if (asset!=null) try {
			asset.load();
		}
		catch (AssetException e) {
			return null;
		}
		return asset;
	}
	
	public Asset createAsset (String name) throws DataWarehouseException {
		if (name==null)
			throw new DataWarehouseException ("Null Name");
		checkAssetNameNotExists (name);
		Asset asset = delegate.createAsset (name);
        // The time dimension is created before load. A failure is raised, and a null from the
        // delegate is passed on.
        if (asset!=null) 
				try {
					asset.createTimeDimension();
					asset.load();
				}
				catch (AssetException e) {
					throw new DataWarehouseException ("Asset "+name+" could not be loaded");
				}
        return asset;
	}

	
	private DataWarehouse (DataWarehouseDelegate delegate) {
		this.delegate = delegate;
		assetList = delegate.getAssetList();
	}
	
	private void checkAssetNameNotExists (String name) throws DataWarehouseException {
		// Searched without loading, so an asset that does not load still counts as existing.
		if (assetList.search (name)==null)
			return;
		throw new DataWarehouseException ("Asset "+name+" already exists");
	}
}
