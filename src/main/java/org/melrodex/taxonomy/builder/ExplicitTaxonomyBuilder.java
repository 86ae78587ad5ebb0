/*
 * Builds a Taxonomy from categories that callers add before calling build. Build gives every
 * category and child a fresh ComponentSet verifier and loads components from the provider. For
 * each component it converts the first value of the feature to a number according to the feature
 * type and passes it to the classifier's method to get a category name. It then adds the component
 * id to the set of the category found by that name, and finally sorts top-level categories by name
 * and has each sort its children. Calling build again replaces all sets, discarding earlier
 * assignments.
 */
package org.melrodex.taxonomy.builder;

import java.util.Collections;
import java.util.Comparator;

import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.componentprovider.ComponentProviderException;
import org.melrodex.asset.componentprovider.ComponentSet;
import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.dimension.component.Component;
import org.melrodex.feature.Feature;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.classifier.Classifier;

public class ExplicitTaxonomyBuilder extends TaxonomyBuilder {

	private final String name;

	private final Feature feature;
	private final ClassifierCalculator classifierCalculator;
	private final ComponentProvider provider;

	/**
	 * The returned Taxonomy keeps this same list, so categories added after build also appear in
	 * that taxonomy.
	 */
	private final CategoryList categoryList;

	public ExplicitTaxonomyBuilder(final String name, final Feature feature, final Classifier classifier, final ComponentProvider componentProvider) {
		this.name = name;
		this.feature = feature;
		this.classifierCalculator = new ClassifierCalculator(classifier);
		this.provider = componentProvider;

		this.categoryList = new CategoryList();
	}

	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		try {
			classify();
			return new Taxonomy(this.name, this.categoryList);
		} catch (final ComponentProviderException e) {
			// Only the message is kept; the underlying cause is not attached.
			throw new TaxonomyBuilderException("Error building the taxonomy " + this.name);
		}
	}

	// ////////
	//
	// category handling
	//
	// ////////

	public void add(final Category category) throws TaxonomyBuilderException {
		// A duplicate name throws before the list is changed.
		checkCategoryNameNotExists(category.getName());
		this.categoryList.add(category);
	}

	public Category getCategory(final String name) {
		return this.categoryList.search(name);
	}

	// ////////
	//
	// classification handling
	//
	// ////////

	private void classify() throws ComponentProviderException {
		// Sets must be installed before classifying, because adding a component casts each
		// category's verifier to ComponentSet.
		createComponentSets();
		classifyComponents();
		sortCategories();
	}

	private void classifyComponents() throws ComponentProviderException {
		try {
			// Any exception, such as a parse failure in convert or an unsupported feature type, is
			// wrapped, so one bad component aborts the whole build.
			classify(this.provider.load());
		} catch (final Exception e) {
			throw new ComponentProviderException("error when classifying components");
		}
	}

	private void classify(final Component[] components) {
		for (final Component component : components) {
			classify(component);
		}
	}

	private void classify(final Component component) {
		final Comparable<?> value = convert(getFeatureValue(component));
		// The name is null when the reflective call fails, and a name matching no category leaves
		// the component unassigned.
		final String categoryName = this.classifierCalculator.classify(value);
		add(component, searchCategory(categoryName));
	}

	private void add(final Component component, final Category category) {
		if (category == null) {
			return;
		}
		final ComponentSet set = (ComponentSet) category.getVerifier();
		set.add(component.getId());
	}

	private void createComponentSets() {
		for (final Category category : this.categoryList) {
			createComponentSet(category);
		}
	}

	private void createComponentSet(final Category category) {
		final ComponentSet componentSet = new ComponentSet();
		category.setVerifier(componentSet);
		for (final Category child : category.getChildren()) {
			createComponentSet(child);
		}
	}

	// ////////
	//
	// checks and getters
	//
	// ////////

	private void checkCategoryNameNotExists(final String name) throws TaxonomyBuilderException {
		if (getCategory(name) == null) {
			return;
		}
		throw new TaxonomyBuilderException("Category " + name + " already exists");
	}

	/**
	 * Depth search across all top-level categories, returning the first match in list order.
	 */
	private Category searchCategory(final String key) {
		for (final Category category : this.categoryList) {
			final Category searchingCategory = category.searchCategory(key);
			if (searchingCategory != null) {
				return searchingCategory;
			}
		}
		return null;
	}

	/**
	 * Values arrive as strings. INT parses a double and truncates toward zero, e.g. "3.7" gives 3
	 * and "-3.7" gives -3. DOUBLE keeps 3.7. TIME needs an integer literal, so "3.7" throws. Any
	 * other type throws.
	 */
	private Comparable<?> convert(final Comparable<?> value) {
		// A null feature value passes through unconverted and reaches the classifier as null.
		if (value == null) {
			return null;
		}

		// numeric feature types only
		switch (this.feature.getType()) {
		case Feature.INT:
			return (int) Double.parseDouble((String) value);
		case Feature.DOUBLE:
			return Double.parseDouble((String) value);
		case Feature.TIME:
			return Long.parseLong((String) value);
		default:
			// Thrown on the first non-null value of a non-numeric feature, then wrapped by
			// classifyComponents.
			throw new RuntimeException("range checkers are just available for numeric features");
		}
	}

	private Comparable<?> getFeatureValue(final Component component) {
		final Comparable<?>[] featureValues = component.getValues(this.feature.getName());
		// Only the first value is used; an empty array throws here and fails the build.
		return featureValues[0];
	}

	private void sortCategories() {
		// String.compareTo is case-sensitive, so "B" sorts before "a".
		Collections.sort(this.categoryList, new Comparator<Category>() {
			@Override
			public int compare(final Category category1, final Category category2) {
				return category1.getName().compareTo(category2.getName());
			}
		});
		for (final Category category : this.categoryList) {
			category.sortChildren();
		}
	}

	////////
	//
	// classifier
	//
	////////
	
	private class ClassifierCalculator {

		private final Classifier classifier;

		public ClassifierCalculator(final Classifier classifier) {
			this.classifier = classifier;
		}

		public String classify(final Comparable<?> value) {
			try {
				// The null target means the classifier's method must be static; an instance
				// method, a thrown error or a non-String result all end up as null.
				return (String) this.classifier.getMethod().invoke(null, value);
			} catch (final Exception e) {
				return null;
			}
		}

	}
}
