/*
 * Disposable that runs the wrapped Action once, on the first dispose call. The run-once rule comes
 * from ReferenceDisposable.
 */
package app.rx.disposables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.internal.util.ExceptionHelper;

public final class ActionDisposable extends ReferenceDisposable<Action> {
    public ActionDisposable(final Action action) {
        super(action);
    }
    
    @Override
    public final void disposeValue(@NonNull final Action action) {
        try {
            action.run();
        }
        catch (Throwable t) {
            // Action.run may throw checked exceptions. wrapOrThrow rethrows an Error as is and
            // wraps any other checked throwable as unchecked.
            throw ExceptionHelper.wrapOrThrow(t);
        }
    }
}
