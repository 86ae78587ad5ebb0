/*
 * Holds a named taxonomy backed by a category list and answers lookups over it. It can return a
 * top-level category by name, all categories, or the categories whose verifier accepts any of a
 * set of long component values. It can also search for a key through each top-level category and
 * return the first non-null hit, in list order.
 */
package org.melrodex.taxonomy;

import java.util.ArrayList;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.nameable.Nameable;

public class Taxonomy implements Nameable {

	private final String name;

	private final CategoryList categoryList;

	public Taxonomy(final String name, final CategoryList categoryList) {
		this.name = name;
		this.categoryList = categoryList;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public Category getCategory(final String name) {
		return this.categoryList.search(name);
	}

	public Category[] getCategories() {
		return this.categoryList.toArray();
	}

	/**
	 * Keeps list order, adds each category at most once even if several values match, and returns
	 * an empty array for an empty components array, since isInCategory then returns false.
	 */
	public Category[] getCategories(final long[] components) {
		final ArrayList<Category> filteredCategories = new ArrayList<Category>();
		for (final Category category : this.categoryList) {
			if (isInCategory(components, category)) {
				filteredCategories.add(category);
			}
		}
		return filteredCategories.toArray(new Category[filteredCategories.size()]);
	}

	private boolean isInCategory(final long[] components, final Category category) {
		for (final long component : components) {
			if (category.verify(component)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first top-level category whose searchCategory finds the key wins, so a matching key
	 * under a later category is shadowed.
	 */
	public Category searchCategory(final String key) {
		for (final Category category : this.categoryList) {
			final Category searchingCategory = category.searchCategory(key);
			if (searchingCategory != null) {
				return searchingCategory;
			}
		}
		return null;
	}

}
