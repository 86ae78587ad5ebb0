/*
 * Checked exception for fact provider failures.
 */
package org.melrodex.asset.factprovider;

public class FactProviderException extends Exception {

	private static final long serialVersionUID = -5110025524776154083L;

	public FactProviderException(String message) {

		// A message "x" becomes "org.melrodex.asset.factprovider.FactProviderException:x".
		super(FactProviderException.class.getName() + ":" + message);

	}

}
