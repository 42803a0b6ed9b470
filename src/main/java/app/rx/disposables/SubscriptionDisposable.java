/*
 * Disposable that cancels a Reactive Streams Subscription the first time it is disposed. Later
 * dispose calls do nothing.
 */
package app.rx.disposables;

import io.reactivex.annotations.NonNull;

import org.reactivestreams.Subscription;

public final class SubscriptionDisposable extends ReferenceDisposable<Subscription>
{
    public SubscriptionDisposable(final Subscription subscription) {
        super(subscription);
    }
    
    @Override
    public final void disposeValue(@NonNull final Subscription subscription) {
        subscription.cancel();
    }
}
