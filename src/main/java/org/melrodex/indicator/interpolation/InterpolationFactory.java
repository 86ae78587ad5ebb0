/*
 * Maps interpolation names to their implementation classes, matching case-insensitively and
 * falling back to NullInterpolation for unknown names.
 */
package org.melrodex.indicator.interpolation;

import java.util.HashMap;

public class InterpolationFactory {
  static HashMap<String, Class<? extends Interpolation>> classMap =
    new HashMap<String, Class<? extends Interpolation>>();
  public static final String LEFT = "leftstep";
  public static final String LINEAR = "linear";
  public static final String MIDDLE = "middlestep";
  public static final String NULL = "null";
  public static final String RIGHT = "rightstep";
  
  static {
    classMap.put(LEFT, LeftStepInterpolation.class);
    classMap.put(LINEAR, LinearInterpolation.class);
    classMap.put(MIDDLE, MiddleStepInterpolation.class);
    classMap.put(NULL, NullInterpolation.class);
    classMap.put(RIGHT, RightStepInterpolation.class);
  }

  public static Class<? extends Interpolation> getInterpolationClass(String interpolation) {
    // Example: "Linear" becomes "linear" and yields LinearInterpolation, while "cubic" finds
    // nothing and yields NullInterpolation, which leaves gaps as NaN; a null name throws from
    // toLowerCase.
    Class<? extends Interpolation> interpolationClass = classMap.get(interpolation.toLowerCase());
    if(interpolationClass == null) {
      return NullInterpolation.class;
    }
    
    return interpolationClass;
  }
}
