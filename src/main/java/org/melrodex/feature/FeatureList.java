/*
 * Adds a typed array conversion to the name-keyed list of features.
 */
package org.melrodex.feature;

import org.melrodex.nameable.NameableList;

public class FeatureList extends NameableList<Feature> {
	private static final long serialVersionUID = -5332872855270223473L;

	public Feature[] toArray() {
		return toArray(new Feature[size()]);
	}
}
