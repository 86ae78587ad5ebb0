/*
 * A named list of Classifier objects whose toArray returns a Classifier array sized to the list.
 */
package org.melrodex.taxonomy.classifier;

import org.melrodex.nameable.NameableList;

public class ClassifierList extends NameableList<Classifier> {

	private static final long serialVersionUID = 1L;

	@Override
	public Classifier[] toArray() {
		return toArray(new Classifier[size()]);
	}

}
