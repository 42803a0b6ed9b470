/*
 * Disposable backed by a Future that is held in the atomic reference itself. Disposing cancels the
 * future, interrupting its thread only if mayInterruptOnDispose was set.
 */
package app.rx.disposables;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class FutureDisposable extends AtomicReference<Future<?>> implements Disposable
{
    public final boolean mayInterruptOnDispose;
    
    public FutureDisposable(final Future<?> future, final boolean mayInterruptOnDispose) {
        super(future);
        this.mayInterruptOnDispose = mayInterruptOnDispose;
    }

    @Override
    public final void dispose() {
        // getAndSet clears the slot atomically, so among concurrent dispose calls only one sees
        // the future and cancels it.
        final Future<?> future = this.getAndSet(null);
        if (future != null) {
            future.cancel(this.mayInterruptOnDispose);
        }
    }

    @Override
    public final boolean isDisposed() {
        final Future<?> future = this.get();
        // An instance counts as disposed once it was cancelled here, built with a null future, or
        // once the future finished on its own.
        return future == null || future.isDone();
    }
}
