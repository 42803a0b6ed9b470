/*
 * Counter contract: add one, add a signed amount, read the running total.
 */
package app.counter;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
public interface LongAddable {
  void increment();

  void add(long x);

  long sum();
}
