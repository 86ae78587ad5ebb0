/*
 * Builds a tree of named categories, where each category may hold a Verifier and a list of
 * children. Adding a child sets its parent link. verify succeeds if the category's own verifier
 * accepts the id or, recursively, any descendant accepts it, so a parent covers every id its
 * subtree accepts. Absolute names join ancestor names with slashes, and searchCategory walks the
 * subtree depth first comparing those names. Names only have to be unique among siblings.
 */
package org.melrodex.dimension.category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.melrodex.dimension.Member;
import org.melrodex.nameable.Nameable;

public class Category extends Member implements Nameable {
  private final String name;
  private Verifier verifier;
  private Category parent;
  private CategoryList children;

  public Category(final String name) {
    this(name, null);
  }

  public Category(final String name, final Verifier verifier) {
    this.name = name;
    this.verifier = verifier;
    this.parent = null;
    this.children = new CategoryList();
  }

  public String getName() {
    return name;
  }

  public String getAbsoluteName() {
    if (parent == null) {
      return name;
    }
    // For example, c under b under the root a gives "a/b/c".
    return parent.getAbsoluteName() + "/" + name;
  }

  public Verifier getVerifier() {
    return verifier;
  }

  public void setVerifier(final Verifier verifier) {
    this.verifier = verifier;
  }

  /**
   * Verifies if the component is in the category or in one
   * of its children categories.
   *
   * @param id
   * @return true if the component is in the category or in one
   *         of its children categories.
   */
  public boolean verify(final long id) {
    // The category's own verifier runs first, and children are visited only if it fails.
    return checkVerifier(id) || verifyChildren(id);
  }

  public Category getParent() {
    return parent;
  }

  public Category[] getChildren() {
    if (children == null) {
      return new Category[0];
    }
    return children.toArray(new Category[children.size()]);
  }

  /**
   * Keeps the direct children that accept at least one of the ids, either through their own
   * verifier or a descendant's. An empty ids array gives an empty result.
   */
  public Category[] getChildren(final long[] ids) {
    if (children == null) {
      return new Category[0];
    }

    final ArrayList<Category> filteredCategories = new ArrayList<Category>();
    for (Category category : children) {
      if (isInCategory(ids, category)) {
        filteredCategories.add(category);
      }
    }
    return filteredCategories.toArray(new Category[filteredCategories.size()]);
  }

  private boolean isInCategory(final long[] ids, final Category category) {
    for (long id : ids)
      if (category.verify(id))
        return true;
    return false;
  }

  public Category getChild(final String name) {
    // Looks only at direct children and never searches deeper.
    return children.search(name);
  }

  /**
   * The key must be the full path from the tree's root, because absolute names include ancestors.
   * For example, calling this on b needs "a/b/c" to find c, not "b/c".
   */
  public Category searchCategory(final String key) {
    if (getAbsoluteName().equals(key))
      return this;
    for (Category category : children) {
      final Category result = category.searchCategory(key);
      if (result != null)
        return result;
    }
    return null;
  }

  public void add(final Category category) throws CategoryException {
    checkCategoryNotExists(category);
    // The parent is set before the child is stored, so getAbsoluteName on the child reflects its
    // new position.
    category.parent = this;
    this.children.add(category);
  }

  private void checkCategoryNotExists(final Category category) throws CategoryException {
    if (children.search(category.name) != null) {
      throw new CategoryException("Category " + category.name + " already exists");
    }
  }

  public void sortChildren() {
    // Sorts by String.compareTo, which is case-sensitive, and then recurses so the whole subtree
    // is ordered.
    Collections.sort(children, new Comparator<Category>() {
      public int compare(final Category cat1, final Category cat2) {
        return cat1.getName().compareTo(cat2.getName());
      }
    });
    for (Category category : children)
      category.sortChildren();
  }

  private boolean checkVerifier(final long id) {
    // A category built with a name only has no verifier and is verified through its children.
    return verifier != null && verifier.verify(id);
  }

  private boolean verifyChildren(final long id) {
    for (Category category : children) {
      if (category.verify(id)) {
        return true;
      }
    }
    return false;
  }
}
