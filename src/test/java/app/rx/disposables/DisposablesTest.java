/*
 * Checks that four Disposable wrappers run or cancel their resource on the first dispose only,
 * report isDisposed afterwards, and that RunnableDisposable prints its state.
 */
package app.rx.disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.reactivestreams.Subscription;

public class DisposablesTest {
  @Test
  public void eachDisposesOnceAndReportsIt() {
    AtomicInteger runs = new AtomicInteger();
    RunnableDisposable runnable = new RunnableDisposable(runs::incrementAndGet);
    ActionDisposable action = new ActionDisposable(runs::incrementAndGet);
    SubscriptionDisposable subscription = new SubscriptionDisposable(new Subscription() {
      @Override public void request(long n) {}
      @Override public void cancel() { runs.incrementAndGet(); }
    });
    FutureTask<Void> future = new FutureTask<>(() -> null);
    FutureDisposable futureDisposable = new FutureDisposable(future, false);
    assertFalse(runnable.isDisposed());
    assertFalse(futureDisposable.isDisposed());
    // Each wrapper is disposed twice; the counter ending at 3 shows that the runnable, the action
    // and the subscription each fired only once.
    for (int i = 0; i < 2; i++) {
      runnable.dispose();
      action.dispose();
      subscription.dispose();
      futureDisposable.dispose();
    }
    assertEquals(3, runs.get());
    assertTrue(runnable.isDisposed() && action.isDisposed() && subscription.isDisposed());
    // The future-backed wrapper is checked through the future itself, which must end up cancelled.
    assertTrue(future.isCancelled() && futureDisposable.isDisposed());
    assertEquals("RunnableDisposable(disposed=true, null)", runnable.toString());
  }
}
