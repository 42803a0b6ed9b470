/*
 * Picks, once at class initialization, which LongAddable implementation create() hands out. Each
 * call returns a new StripedLongAdder when building one succeeded during the probe, otherwise a
 * new AtomicLongCounter. Callers only ever see the interface.
 */
package app.counter;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Supplier;

import java.util.concurrent.atomic.AtomicLong;

@GwtCompatible(emulated = true)
public final class LongAdders {

  public static LongAddable create() {
    return FACTORY.get();
  }

  public static final Supplier<LongAddable> FACTORY;

  static {
    Supplier<LongAddable> factory;
    try {
      // Throwaway instance: building it runs Striped64's static setup. Any Throwable thrown there
      // selects the fallback, such as its Error when Unsafe or a field offset can't be obtained.
      new StripedLongAdder();
      factory =
          new Supplier<LongAddable>() {
            @Override
            public LongAddable get() {
              return new StripedLongAdder();
            }
          };
    } catch (Throwable t) {
      // the striped adder is unavailable, fall back to a plain atomic counter
      factory =
          new Supplier<LongAddable>() {
            @Override
            public LongAddable get() {
              return new AtomicLongCounter();
            }
          };
    }
    FACTORY = factory;
  }

  /**
   * A single shared AtomicLong; sum() is one volatile read.
   */
  public static final class AtomicLongCounter extends AtomicLong implements LongAddable {
    @Override
    public void increment() {
      getAndIncrement();
    }

    @Override
    public void add(long delta) {
      getAndAdd(delta);
    }

    @Override
    public long sum() {
      return get();
    }
  }
}
