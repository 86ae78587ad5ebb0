package org.melrodex.asset;

public class AssetException extends Exception {

	private static final long serialVersionUID = -4413813076709854360L;

	public AssetException(String message) {
		// The message is prefixed with the class name, e.g.
		// "org.melrodex.asset.AssetException:Element x already exists".
		super(AssetException.class.getName() + ":" + message);
	}
}
