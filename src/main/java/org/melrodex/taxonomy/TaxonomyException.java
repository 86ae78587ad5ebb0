package org.melrodex.taxonomy;

public class TaxonomyException extends Exception {
	private static final long serialVersionUID = -4413813076709854360L;

	public TaxonomyException(final String message) {
		// The class name is prefixed to the message, e.g.
		// "org.melrodex.taxonomy.TaxonomyException:msg".
		super(TaxonomyException.class.getName() + ":" + message);
	}

}
