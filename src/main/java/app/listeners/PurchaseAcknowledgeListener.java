/*
 * Serves two callbacks that read target and extra differently. As a SQLiteEventStore.Function,
 * target is the event store and extra a TransportContext, passed with the database to
 * SQLiteEventStore.l. As an acknowledgement listener, target is a SubscriptionActivity and extra
 * the Purchase, passed with the response to handlePurchaseResult. Each instance fits only the
 * callback its arguments match.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brisavio.photoresizerconverterapp.SubscriptionActivity;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener, SQLiteEventStore.Function {
    public final Object target;
    public final Object extra;

    public PurchaseAcknowledgeListener(Object object, Object object2) {
        this.target = object;
        this.extra = object2;
    }
    @Override
    public final Object apply(Object database) {
        return SQLiteEventStore.l((SQLiteEventStore)this.target, (TransportContext)this.extra, (SQLiteDatabase) database);
    }
    /*Purchase acknowledgement callback*/
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult response) {

            SubscriptionActivity.handlePurchaseResult((SubscriptionActivity)this.target, (Purchase)this.extra, response);

    }
}
