/*
 * Adapts one wrapped object to several callback interfaces. Each method casts wrapped to the type
 * its callback needs, so an instance is only usable for the callback that matches what it was
 * built with. Most methods forward to static helpers; the purchases callback instead updates
 * SplashActivity state, and the animation callback restarts an Animator.
 */
package app.listeners;

import android.animation.Animator;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.brisavio.photoresizerconverterapp.SplashActivity;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimatableView;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import messaging.TopicsSubscriber;

public final class MultiCallbackAdapter implements PurchasesResponseListener, AnimatableView.Listener, Continuation,
        SQLiteEventStore.Producer, SuccessContinuation {
   public final Object wrapped;

    public MultiCallbackAdapter(final Object wrapped) {
        this.wrapped = wrapped;
    }
    @Override
    public Object produce() {
        return SQLiteEventStore.e((SQLiteDatabase)this.wrapped);
    }
    //Purchases query callback
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            SplashActivity wrappedListener = (SplashActivity)this.wrapped;
            // Response code 0 is the billing OK code; an error or an empty list leaves
            // isLifeTimePurchased and the pro flag untouched.
            if (billingResult.getResponseCode() == 0 && purchases.size()>0){
                wrappedListener.isLifeTimePurchased = true;

                // setPurchaseToken is called once per purchase, in list order.
                for (Purchase purchase: purchases){
                    String purchaseToken = purchase.getPurchaseToken();

                    wrappedListener.sharedPref.setPurchaseToken(purchaseToken);
                }
                // This is only reached with at least one purchase, so the stored pro flag is
                // always set to true here.
                wrappedListener.sharedPref.setInAppProUser(wrappedListener.isLifeTimePurchased);
            }


    }


    /**
     * Starts the wrapped Animator again when the animatable view's animation ends.
     */
    @Override
    public void onAnimationEnd() {
        ((Animator)this.wrapped).start();
    }

    @Override
    public Object then(Task task) {
        return Utils.c((CountDownLatch)this.wrapped, task);

    }
    @Override
    public Task then(Object object) {
        return FirebaseMessaging.j((String)this.wrapped, (TopicsSubscriber) object);
    }

}
