package org.melrodex.taxonomy.builder;

public class TaxonomyBuilderException extends Exception {
	private static final long serialVersionUID = -1621891087374024910L;

	public TaxonomyBuilderException(final String message) {
		// The class name is prefixed to the message, e.g.
		// "org.melrodex.taxonomy.builder.TaxonomyBuilderException:msg".
		super(TaxonomyBuilderException.class.getName() + ":" + message);
	}

}
