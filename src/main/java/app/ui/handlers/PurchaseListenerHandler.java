/*
 * Stateless adapter with four interchangeable shared instances. It forwards animation updates and
 * purchase-update callbacks to static methods and supplies a Transition interpolator. As an
 * IOConsumer it only checks its argument's type.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.brisavio.photoresizerconverterapp.SplashActivity;
import com.google.android.material.internal.MultiViewUpdateListener;

import java.util.List;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class PurchaseListenerHandler implements MultiViewUpdateListener.a_2, Interpolator, PurchasesUpdatedListener, IOConsumer {
    public static final PurchaseListenerHandler INSTANCE_A = new PurchaseListenerHandler();
    public static final PurchaseListenerHandler INSTANCE_B = new PurchaseListenerHandler();
    public static final PurchaseListenerHandler INSTANCE_C = new PurchaseListenerHandler();
    public static final PurchaseListenerHandler INSTANCE_D = new PurchaseListenerHandler();

    @Override
    public final void a(ValueAnimator valueAnimator, View view) {
        MultiViewUpdateListener.d(valueAnimator, view);
    }

    @Override
    public final void accept(Object obj) {
        // Throws ClassCastException when obj is neither null nor a ThresholdingOutputStream.
        // Otherwise the cast result is dropped and nothing else happens.
        ThresholdingOutputStream.class.cast(obj);
    }

    @Override
    public final IOConsumer andThen(IOConsumer iOConsumer) {
        // Uses the IOConsumer default, which runs this consumer first and then the given one on
        // the same argument.
        return IOConsumer.super.andThen(iOConsumer);
    }

    @Override
    public final float getInterpolation(float f) {
        // Evaluates Transition interpolator type 5 at f, fetching it on each call.
        return Transition.getInterpolator(5, null).getInterpolation(f);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Hands the billing result and purchase list straight to SplashActivity's static handler;
        // this object keeps no state of its own.
        SplashActivity.onPurchasesQueried(billingResult, list);
    }
}
