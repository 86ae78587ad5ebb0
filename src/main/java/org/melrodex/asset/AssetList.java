/*
 * Named list of assets whose toArray returns a typed Asset array sized to the list.
 */
package org.melrodex.asset;

import org.melrodex.nameable.NameableList;

public class AssetList extends NameableList<Asset> {

	private static final long serialVersionUID = -4953460322352563772L;

	@Override
	public Asset[] toArray() {
		return super.toArray(new Asset[size()]);
	}
}
