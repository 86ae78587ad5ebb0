/*
 * Holds query sources in a NameableList and returns them as a typed QuerySource array.
 */
package org.melrodex.source;

import org.melrodex.nameable.NameableList;

public class QuerySourceList extends NameableList<QuerySource> {
	private static final long serialVersionUID = 8414987586718506588L;

	@Override
	public QuerySource[] toArray() {
		return super.toArray(new QuerySource[this.size()]);
	}

}
