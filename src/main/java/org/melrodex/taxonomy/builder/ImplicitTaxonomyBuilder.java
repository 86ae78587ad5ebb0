/*
 * Builds a taxonomy whose categories come from the feature values themselves. Build resets the
 * sets of any existing categories and loads components from the provider. Each of a component's
 * values is split on the separator, "@" by default, into a path, so "a@b@c" means top-level a,
 * child b and grandchild c. Nodes missing along the path are created with a ComponentSet verifier,
 * and the component id is added to the deepest node's set. Finally, top-level categories are
 * sorted by name and each sorts its children.
 */
package org.melrodex.taxonomy.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.componentprovider.ComponentProviderException;
import org.melrodex.asset.componentprovider.ComponentSet;
import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryException;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.dimension.component.Component;
import org.melrodex.feature.Feature;
import org.melrodex.taxonomy.Taxonomy;

public class ImplicitTaxonomyBuilder extends TaxonomyBuilder {

	private final String name;

	private final Feature feature;

	private final ComponentProvider provider;

	/**
	 * String.split treats this as a regular expression, so separators such as "." or "|" need
	 * escaping.
	 */
	private final String featureSeparator;

	/**
	 * Starts empty and is filled only during classification. On a repeated build, the earlier
	 * categories get fresh empty sets before components are added again.
	 */
	private final CategoryList categoryList;

	public ImplicitTaxonomyBuilder(final String name, final Feature feature, final ComponentProvider componentProvider) {
		this(name, feature, componentProvider, "@");
	}

	public ImplicitTaxonomyBuilder(final String name, final Feature feature, final ComponentProvider componentProvider, final String separator) {
		this.name = name;
		this.feature = feature;
		this.provider = componentProvider;
		this.featureSeparator = separator;

		this.categoryList = new CategoryList();
	}

	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		try {
			classify();
			return new Taxonomy(this.name, this.categoryList);
		} catch (final ComponentProviderException e) {
			throw new TaxonomyBuilderException("Error building the taxonomy " + this.name);
		}
	}

	//////////
	//
	// category handling
	//
	////////

	private void add(final Category category) throws TaxonomyBuilderException {
		checkCategoryNameNotExists(category.getName());
		this.categoryList.add(category);
	}

	//////////
	//
	// classification handling
	//
	////////

	private void classify() throws ComponentProviderException {
		createComponentSets();
		classifyComponents();
		sortCategories();
	}

	private void classifyComponents() throws ComponentProviderException {
		try {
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
		final String[] values = comparableArrayToStringArray(getFeatureValue(component));
		if (values.length == 0) {
			return;
		}
		for (final String value : values) {
			// Looks up the full path first and creates only what is missing, so a component with
			// values "x@y" and "x@z" shares top-level x.
			Category category = getCategory(value.split(this.featureSeparator));
			if (category == null) {
				category = createCategory(value.split(this.featureSeparator));
			}
			// Only the deepest node receives the id; for "a@b" the set of a stays without it.
			add(component, category);
		}
	}

	/**
	 * Walks one level per path element and returns null as soon as a node is missing. For
	 * ["a","b"] with no child b under a, the result is null.
	 */
	private Category getCategory(final String[] path) {
		Category category = getCategory(path[0]);
		for (int index = 1; index < path.length; index++) {
			if (category == null) {
				return null;
			}
			category = category.getChild(path[index]);
		}
		return category;
	}

	private Category getCategory(final String name) {
		return this.categoryList.search(name);
	}

	/**
	 * The duplicate-name exception is ignored because the name was just found absent. The
	 * top-level node is looked up again after adding, and the full path is resolved at the end so
	 * the deepest node is returned.
	 */
	private Category createCategory(final String[] path) {
		Category category = getCategory(path[0]);
		if (category == null) {
			try {
				add(new Category(path[0], new ComponentSet()));
			} catch (final TaxonomyBuilderException ignored) {
			}
		}
		createCategory(getCategory(path[0]), removeFirst(path));
		return getCategory(path);
	}

	/**
	 * Consumes one path element per level and stops on an empty path, creating each missing child
	 * before descending into it.
	 */
	private void createCategory(final Category category, final String[] path) {
		if (path.length == 0) {
			return;
		}
		if (category.getChild(path[0]) == null) {
			try {
				category.add(new Category(path[0], new ComponentSet()));
			} catch (final CategoryException ignored) {
			}
		}
		createCategory(category.getChild(path[0]), removeFirst(path));
	}

	private String[] removeFirst(final String[] path) {
		// Needs a non-empty path; a single element gives an empty array, which ends the recursion.
		final String[] newPath = new String[path.length - 1];
		System.arraycopy(path, 1, newPath, 0, newPath.length);
		return newPath;
	}

	private void add(final Component component, final Category category) {
		if (category == null) {
			return;
		}
		// The cast holds because every category here is created with a ComponentSet, and
		// createComponentSets replaces verifiers only with ComponentSets.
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

	//////////
	//
	// checks and getters
	//
	////////

	private void checkCategoryNameNotExists(final String name) throws TaxonomyBuilderException {
		if (getCategory(name) == null) {
			return;
		}
		throw new TaxonomyBuilderException("Category " + name + " already exists");
	}

	private Comparable<?>[] getFeatureValue(final Component component) {
		return component.getValues(this.feature.getName());
	}

	private String[] comparableArrayToStringArray(final Comparable<?>[] comparables) {
		final ArrayList<String> result = new ArrayList<String>();
		for (final Comparable<?> comparable : comparables) {
			String value;
			if (comparable instanceof String) {
				value = (String) comparable;
			} else {
				// String.valueOf turns a null value into "null", so such values land in a category
				// named "null".
				value = String.valueOf(comparable);
			}
			result.add(value);
		}
		return result.toArray(new String[result.size()]);
	}

	private void sortCategories() {
		// Case-sensitive name order; children are sorted by each category's sortChildren.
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

}
