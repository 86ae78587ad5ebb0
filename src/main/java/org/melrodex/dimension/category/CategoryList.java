/*
 * A name-searchable list of categories that can be copied into a MemberList or into a typed array.
 */
package org.melrodex.dimension.category;

import org.melrodex.dimension.MemberList;
import org.melrodex.nameable.NameableList;

public class CategoryList extends NameableList<Category> {
  public CategoryList() {
    super();
  }

  private static final long serialVersionUID = 4609034153688604363L;

  /**
   * Copies the references into a new list, so adding to or removing from either list later does
   * not change the other.
   */
  public MemberList toMemberList() {
    MemberList result = new MemberList();
    result.addAll(this);
    return result;
  }

  public Category[] toArray() {
    return super.toArray(new Category[size()]);
  }
}
