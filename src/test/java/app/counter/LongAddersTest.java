package app.counter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LongAddersTest {
  @Test
  public void countsRightUnderSeveralThreads() throws Exception {
    LongAddable adder = LongAdders.create();
    List<Thread> threads = new ArrayList<>();
    for (int t = 0; t < 4; t++) {
      Thread thread = new Thread(() -> {
        for (int i = 0; i < 10000; i++) {
          adder.increment();
          adder.add(2);
        }
      });
      threads.add(thread);
      thread.start();
    }
    for (Thread thread : threads) thread.join();
    assertEquals(4 * 10000 * 3L, adder.sum());
  }
}
