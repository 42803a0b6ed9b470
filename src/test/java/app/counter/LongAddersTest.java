/*
 * Checks that the adder from LongAdders sums exactly under four concurrent threads. It also checks
 * that the adder is a StripedLongAdder, with a full-width toString and a truncating intValue, and
 * how the BiFunction and BiPredicate adapters behave inside Map.compute.
 */
package app.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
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
    // Each pass adds 1 + 2 = 3; 10,000 passes on each of 4 threads give 120,000.
    assertEquals(4 * 10000 * 3L, adder.sum());
  }

  @Test
  public void stripedAdderAndMapAdapters() {
    assertTrue(LongAdders.create() instanceof StripedLongAdder);
    StripedLongAdder adder = new StripedLongAdder();
    // (1L << 32) + 4, plus 1, is 4294967301; intValue keeps only the low 32 bits, which gives 5.
    adder.add((1L << 32) + 4);
    adder.increment();
    assertEquals("4294967301", adder.toString());
    assertEquals(5, adder.intValue());
    Map<String, Integer> map = new HashMap<>(Map.of("a", 1));
    BiFunction<Integer, Integer, Integer> sum = Integer::sum;
    // BoundBiFunction adds 2 to the present value, so a becomes 3, and for the absent key b the
    // result is 2.
    map.compute("a", new BoundBiFunction(2, sum));
    map.compute("b", new BoundBiFunction(2, sum));
    // FunctionBiFunction leaves the present key a at 3 and computes 9 only for the absent key c.
    map.compute("a", new FunctionBiFunction(key -> 9, "a"));
    map.compute("c", new FunctionBiFunction(key -> 9, "c"));
    assertEquals(Map.of("a", 3, "b", 2, "c", 9), map);
    assertTrue(new PredicateBiPredicate(value -> value.equals(3)).test("x", 3));
  }
}
