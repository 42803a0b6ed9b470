/*
 * Base disposable that holds a non-null resource in its atomic reference. Disposing swaps in null
 * and hands the old value to disposeValue, so null also marks the disposed state.
 */
package app.rx.disposables;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable
{
    public abstract void disposeValue(@NonNull final T value);

    public ReferenceDisposable(final T t) {
        super(ObjectHelper.requireNonNull(t, "value is null"));
    }

    @Override
    public final void dispose() {
        // The plain get skips a write when the instance is already disposed. The getAndSet still
        // decides which of several racing callers receives the value, so disposeValue runs at most
        // once.
        if (this.get() != null) {
            final T value = this.getAndSet(null);
            if (value != null) {
                this.disposeValue(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.get() == null;
    }
}
