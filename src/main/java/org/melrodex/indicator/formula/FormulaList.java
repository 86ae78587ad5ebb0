/*
 * Named list of formulas that adds a typed array view.
 */
package org.melrodex.indicator.formula;

import org.melrodex.nameable.NameableList;

/**
 * Manages a list of formulas.
 */
public class FormulaList extends NameableList<Formula> {

  private static final long serialVersionUID = 1L;

  public FormulaList() {
    super();
  }

  /**
   * Sized to the current list, so the returned array has no trailing nulls.
   */
  public Formula[] toArray() {
    return toArray(new Formula[size()]);
  }
}
