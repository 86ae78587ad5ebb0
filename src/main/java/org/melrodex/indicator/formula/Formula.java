/*
 * Wraps a formula class found by reflection: at construction it calls the class's static
 * getParameters method to capture the parameter names, and it picks out the method named
 * calculate. It keeps both alongside the given name so callers can look the formula up and invoke
 * it.
 */
package org.melrodex.indicator.formula;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.melrodex.nameable.Nameable;

public class Formula implements Nameable {
  private String name;
  private ArrayList<String> parameters;
  private Method method;

  /**
   * Throws a RuntimeException when the class lacks either method, so no Formula is returned
   * half-initialised.
   */
  public Formula(String name, Class<?> formulaClass) {
    this.name = name;
    init(formulaClass);
  }

  private void init(Class<?> formulaClass) {
    this.parameters = getParameters(formulaClass);
    this.method = getCalculateMethod(formulaClass);
  }

  public String getName() {
    return name;
  }

  /**
   * Returns a fresh array on each call, so changes to it do not reach the stored list.
   */
  public String[] getParameters() {
    return parameters.toArray(new String[parameters.size()]);
  }

  public Method getMethod() {
    return method;
  }

  private ArrayList<String> getParameters(Class<?> formulaClass) {
    try {
      Method method = formulaClass.getDeclaredMethod("getParameters");
      // The null receiver means getParameters must be static; any failure, including a non-static
      // method or an exception it throws, is reported as the same missing-method error.
      return (ArrayList) method.invoke(null,(Object[])null);
    } catch (Exception e) {
      throw new RuntimeException("Formula does not declare getParameters method");
    }
  }

  private Method getCalculateMethod(Class<?> formula) {
    // The first method named calculate wins; getDeclaredMethods returns methods in no particular
    // order, so overloads make the choice unpredictable.
    for (Method method : formula.getDeclaredMethods()) {
      if (method.getName().equals("calculate")) {
        return method;
      }
    }
    throw new RuntimeException("Formula does not declare calculate method");
  }
}
