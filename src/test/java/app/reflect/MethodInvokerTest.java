/*
 * Checks how MethodInvoker looks up and calls methods. A found method is called. A target without
 * the method gives null from invokeQuietly and an AssertionError naming the method from
 * invokeUnchecked. An exception thrown by the method itself reaches the caller unwrapped.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MethodInvokerTest {
  @Test
  public void findsInvokesAndReportsMissing() throws Exception {
    // With int.class as the first argument, indexOf is found on String and returns 2; the same
    // lookup with String.class in that place finds nothing.
    MethodInvoker<Object> indexOf = new MethodInvoker<>(int.class, "indexOf", String.class);
    assertEquals(2, indexOf.invoke("abc", "c"));
    assertNull(indexOf.invokeQuietly(new Object(), "c"));
    assertNull(new MethodInvoker<Object>(String.class, "indexOf", String.class).findMethod(String.class));
    try {
      indexOf.invokeUnchecked(new Object(), "c");
      fail();
    } catch (AssertionError expected) {
      assertTrue(expected.getMessage().startsWith("Method indexOf not supported for object java.lang.Object@"));
    }
    try {
      // charAt(5) on a three-letter string throws StringIndexOutOfBoundsException, which
      // invokeUnchecked lets through as it is.
      new MethodInvoker<Object>(char.class, "charAt", int.class).invokeUnchecked("abc", 5);
      fail();
    } catch (StringIndexOutOfBoundsException expected) {
    }
  }
}
