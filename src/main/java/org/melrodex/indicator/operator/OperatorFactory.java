/*
 * Builds cube operators by name: the lower-cased name picks a class from the static map, with
 * SumOperator for unknown names, and that class's public constructor taking a Metric is invoked
 * reflectively.
 */
package org.melrodex.indicator.operator;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.melrodex.indicator.CubeIndicatorOperator;
import org.melrodex.metric.Metric;

/**
 * Create instances of cube operators.
 */
public class OperatorFactory {
  private static HashMap<String, Class<?>> classMap = new HashMap<String, Class<?>>();
  public static final String AVERAGE = "average";
  public static final String SUM = "sum";
  public static final String COUNT = "count";
  public final static String TIME_INTEGRATION = "integral";
  public final static String DEVIATION = "deviation";

  static {
    classMap.put(AVERAGE, AverageOperator.class);
    classMap.put(SUM, SumOperator.class);
    classMap.put(COUNT, CountOperator.class);
    classMap.put(TIME_INTEGRATION, TimeIntegrationOperator.class);
    classMap.put(DEVIATION, DeviationOperator.class);
  }

  public static CubeIndicatorOperator createOperator(String operator, Metric metric) {
    try {
      Class<?> operatorClass = getOperatorClass(operator);
      Constructor<?> constructor = operatorClass.getConstructor(new Class[]{Metric.class});
      return (CubeIndicatorOperator)constructor.newInstance(new Object[]{metric});
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static Class<?> getOperatorClass(String operator) {
    // Example: "AVERAGE" matches average, while "median" falls back to SumOperator.
    Class<?> operatorClass = classMap.get(operator.toLowerCase());
    if(operatorClass == null) {
      return SumOperator.class;
    }

    return operatorClass;
  }
}
