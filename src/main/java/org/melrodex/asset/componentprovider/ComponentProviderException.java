/*
 * Checked exception that ComponentProvider uses to report load and save failures by message.
 */
package org.melrodex.asset.componentprovider;

public class ComponentProviderException extends Exception {

	public ComponentProviderException(String message) {

		super(message);

	}

}
