/*
 * Checks two text helpers, and checks that a ThreadLocalLong value set on one thread is not seen
 * by another thread.
 */
package app.bits;

import static org.junit.Assert.assertEquals;

import app.cache.ThreadLocalLong;
import org.junit.Test;

public class RestTest {
  @Test
  public void restAsWritten() throws Exception {
    assertEquals("id:null", TextHelpersKt.concatToString("id:", null));
    assertEquals("B", TextHelpersKt.charAtMapped("abc", 1, c -> c.toString().toUpperCase()));
    ThreadLocalLong local = new ThreadLocalLong();
    local.set(5L);
    Long[] other = new Long[1];
    Thread thread = new Thread(() -> other[0] = local.get());
    thread.start();
    thread.join();
    // The 5 set on the test thread stays there; the new thread reads its own initial value, 0.
    assertEquals(Long.valueOf(0L), other[0]);
  }
}
