/*
 * Finds a public method by name, exact parameter types and a compatible return type on the runtime
 * class of a receiver, then calls it reflectively. Lookup repeats on every call, so one instance
 * can serve objects of unrelated classes. The three invoke variants differ only in how a missing
 * method and thrown exceptions reach the caller.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a public method, looked up by name and parameter types, on objects whose class may or may not have it.
 */
public final class MethodInvoker<T> {
  public final Class<?> returnType;
  public final String methodName;
  /**
   * Must match the declared parameter types exactly, because Class.getMethod does no widening or
   * boxing; for example Integer.class will not find a method taking int.
   */
  public final Class[] paramTypes;

  public MethodInvoker(Class<?> returnType, String methodName,
      Class... paramTypes) {
    this.returnType = returnType;
    this.methodName = methodName;
    this.paramTypes = paramTypes;
  }

  // Returns the public method with a matching return type, or null if there is none.
  public final Method findMethod(Class<?> clazz) {
    Method method = null;
    Method declaredMethod;
    if (methodName != null) {
      try {
        declaredMethod = clazz.getMethod(methodName, paramTypes);
      } catch (NoSuchMethodException e) {
        declaredMethod = null;
      }

      if (!((declaredMethod == null) || Modifier.isPublic(declaredMethod.getModifiers()))) {
        declaredMethod = null;
      }

      // A null returnType accepts any return type; otherwise the declared type must be assignable
      // to it, so Object.class accepts a method returning String but String.class rejects one
      // returning Object.
      if (!(declaredMethod == null || returnType == null
          || returnType.isAssignableFrom(declaredMethod.getReturnType()))) {
        return null;
      }

      method = declaredMethod;
    }
    return method;
  }

  /**
   * A null receiver throws NullPointerException from getClass, and no matching method gives an
   * AssertionError naming the method and object. Exceptions thrown by the target itself arrive
   * wrapped in InvocationTargetException.
   */
  public final Object invoke(T t, Object... args) throws InvocationTargetException {
    Method method = findMethod(t.getClass());

    if (method != null) {
      try {
        return method.invoke(t, args);
      } catch (IllegalAccessException e) {
        AssertionError assertionError = new AssertionError(
            new StringBuilder("Unexpectedly could not call: ").append(method).toString());
        assertionError.initCause(e);
        throw assertionError;
      }
    } else {
      throw new AssertionError(new StringBuilder("Method ").append(methodName)
          .append(" not supported for object ").append(t).toString());
    }
  }

  // Returns null when the method is missing or cannot be accessed.
  public final Object invokeQuietly(T t, Object... args) {
    Method method = findMethod(t.getClass());
    // Null also results when the method returns null or is void, so a null result does not by
    // itself mean the method was missing.
    Object result = null;
    if (method != null) {
      try {
        result = method.invoke(t, args);
      } catch (IllegalAccessException e) {
        result = null;
      } catch (InvocationTargetException invocationTargetException) {
        // Runtime exceptions from the target are rethrown unwrapped, while checked exceptions and
        // Errors are wrapped in AssertionError, so callers never see InvocationTargetException.
        Throwable targetException = invocationTargetException.getTargetException();
        if (targetException instanceof RuntimeException) {
          throw (RuntimeException) targetException;
        }
        AssertionError assertionError = new AssertionError("Unexpected exception");
        assertionError.initCause(targetException);
        throw assertionError;
      }
    }
    return result;
  }

  /**
   * Unlike invokeQuietly, a missing method still fails with the AssertionError from invoke; only
   * the InvocationTargetException is unwrapped here.
   */
  public final Object invokeUnchecked(T t, Object... args) {
    try {
      return invoke(t, args);
    } catch (InvocationTargetException invocationTargetException) {
      Throwable targetException = invocationTargetException.getTargetException();
      if (targetException instanceof RuntimeException) {
        throw (RuntimeException) targetException;
      }
      AssertionError assertionError = new AssertionError("Unexpected exception");
      assertionError.initCause(targetException);
      throw assertionError;
    }
  }
}
