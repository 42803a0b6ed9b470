/*
 * Disposable that runs the wrapped Runnable on the first dispose call. Any exception from run
 * reaches the caller unwrapped.
 */
package app.rx.disposables;

import io.reactivex.annotations.NonNull;

public final class RunnableDisposable extends ReferenceDisposable<Runnable> {
    public RunnableDisposable(final Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void disposeValue(@NonNull final Runnable runnable) {
        runnable.run();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("RunnableDisposable(disposed=");
        sb.append(this.isDisposed());
        sb.append(", ");
        // After disposal the reference is null, so the text reads
        // RunnableDisposable(disposed=true, null).
        sb.append(this.get());
        sb.append(")");
        return sb.toString();
    }
}
