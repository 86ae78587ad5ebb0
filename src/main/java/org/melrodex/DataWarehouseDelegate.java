/*
 * Abstract hooks behind DataWarehouse, which takes the asset list once when constructed and
 * forwards asset creation; installing, uninstalling and publishing belong to implementations.
 */
package org.melrodex;

import org.melrodex.asset.Asset;
import org.melrodex.asset.AssetList;

public abstract class DataWarehouseDelegate {
	public abstract AssetList getAssetList ();
	public abstract Asset createAsset (String name) throws DataWarehouseException;
	public abstract void installAsset (String path, String file);
	public abstract void uninstallAsset(String assetName);
    public abstract String publishAsset (String path);
	
}
