/*
 * Resolves a Method in up to three stages: the public lookup, then the class's own declared
 * methods, then a walk up the superclass chain comparing each method's name and parameter type
 * names. The last stage matches parameter classes by name rather than by identity, so a different
 * Class object carrying the same name still matches. getMethod only delegates to findMethod.
 */
package com.yd.android.common.util;

import java.lang.reflect.Method;

/**
 * Reflect utils.
 * 
 */
public class ReflectUtils {
  /**
   * Finds a method by name and parameter types, looking at public and declared
   * methods and falling back to comparing parameter type names over the class
   * hierarchy.
   */
  public static Method findMethod(Class cls, String methodName, Class<?>... parameterTypes)
      throws NoSuchMethodException {
    Method m = null;

    // A null cls or methodName is rejected before any lookup.
    ArgChecks.checkNotNull(cls, "cls");
    ArgChecks.checkNotNull(methodName, "methodName");
    try {
      m = cls.getMethod(methodName, parameterTypes);
    } catch (Exception ex) {
      try {
        m = cls.getDeclaredMethod(methodName, parameterTypes);
      } catch (Exception ex2) {
        // Direct lookups failed: compare parameter type names over all methods
        // of the class and its superclasses
        Class currentClass = cls;
        do {
          try {
            Method[] methods = null;
            try {
              // At each level the walk reads the public methods, inherited ones included, and uses
              // the declared methods only when getMethods throws.
              methods = currentClass.getMethods();
            } catch (Exception ex3) {
              methods = currentClass.getDeclaredMethods();
            }
            final int length = methods.length;
            for (int i = 0; i < length; i++) {
              Method currentMethod = methods[i];
              if (currentMethod.getName().equals(methodName)) {
                if (paramTypesMatch(parameterTypes, currentMethod.getParameterTypes())) {
                  m = currentMethod;
                  return m;
                }
              }
            }
          } catch (Exception ex3) {
            ex3.printStackTrace();
          }
          currentClass = currentClass.getSuperclass();
        } while (currentClass != null);
        // Thrown once getSuperclass returns null; for an interface that happens right after its
        // first pass.
        throw new NoSuchMethodException(methodName + " not found in class " + cls.getName());
      }
    }
    return m;
  }

  /**
   * Two null arrays match, while one null array or differing lengths fail. Otherwise every
   * position must have equal class names, so an empty query matches a no-argument method.
   */
  private static boolean paramTypesMatch(Class[] classes1, Class[] classes2) {
    boolean retVal = true;
    if ((classes1 == null && classes2 == null)) {
      return retVal;
    } else if (classes1 == null || classes2 == null || classes1.length != classes2.length) {
      retVal = false;
    } else {
      final int len = classes1.length;
      for (int i = 0; i < len; i++) {
        if (!classes1[i].getName().equals(classes2[i].getName())) {
          return false;
        }
      }

    }

    return retVal;
  }

  public static Method getMethod(Class cls, String methodName, Class<?>... parameterTypes)
      throws NoSuchMethodException {
    return findMethod(cls, methodName, parameterTypes);
  }
}
