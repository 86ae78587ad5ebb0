/*
 * Holds taxonomies in a NameableList and returns them as a typed Taxonomy array.
 */
package org.melrodex.taxonomy;

import org.melrodex.nameable.NameableList;

public class TaxonomyList extends NameableList<Taxonomy> {
	private static final long serialVersionUID = 4609034153688604363L;

	@Override
	public Taxonomy[] toArray() {
		return super.toArray(new Taxonomy[this.size()]);
	}

}
