/*
 * Base type whose build produces a Taxonomy or throws TaxonomyBuilderException.
 */
package org.melrodex.taxonomy.builder;

import org.melrodex.taxonomy.Taxonomy;

public abstract class TaxonomyBuilder {

	public abstract Taxonomy build() throws TaxonomyBuilderException;

}
