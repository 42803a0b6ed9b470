/*
 * Decides where the app goes after the splash layout is shown. Users already stored in SharedPref
 * as in-app pro, and offline users, reach DashboardActivity after a fixed delay. Online non-pro
 * users first get two Play Billing purchase queries. checkSubscription and checkLifeTimePurchase
 * each open their own BillingClient connection, then asynchronously set in-memory pro flags and
 * save purchase data to SharedPref. openNextScreen runs from a 4-second Handler, reads those
 * flags, and opens either SubscriptionActivity (on certain back-press counts) or the dashboard.
 * onDestroy cancels pending Handler callbacks so no navigation starts after the activity is gone.
 */
package com.brisavio.photoresizerconverterapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * Suppresses the lint warning raised for an activity that acts as its own splash screen.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity3 extends AppCompatActivity {
    /**
     * handler only runs the delayed openNextScreen on the online non-pro path. handler2 runs the
     * delayed dashboard jump on every other path, so each onCreate creates one of them.
     */
    private Handler handler, handler2;

    /**
     * Reassigned by checkSubscription and then by checkLifeTimePurchase, so after checkProVersion
     * it refers to the in-app client.
     */
    private BillingClient billingClient;
    /**
     * Becomes true only when a SUBS purchase in PURCHASED state is found; it is what gets written
     * as the subscription flag in SharedPref.
     */
    private boolean isSubscribed = false;
    public boolean isLifeTimePurchased = false;

    private boolean isSuccessMessageShown = false;
    private boolean isActivityFinishing = false;

    // Pro/ no ads user
    public SharedPref sharedPref;
    /**
     * openNextScreen routes on these two flags. They start false on each launch and only the
     * billing callbacks set them, so a callback that has not arrived within 4 seconds leaves the
     * user routed as non-pro for this launch.
     */
    private boolean isSubsProUser = false;
    public boolean isLifetimeProUser = false;

    // subs data
    public String purchasedProductId = null;
    /**
     * These stay at their -1 or null defaults unless a PURCHASED subscription is found. When there
     * are several, the last one in the list wins.
     */
    public long purchasedDateTime = -1;
    public String purchasedOrderId = null;
    public int purchasedProductState = -1;

    /**
     * The two queries run concurrently: neither waits for the other, and the order of their
     * callbacks is not fixed.
     */
    private void checkProVersion() {
        checkSubscription();
        checkLifeTimePurchase();
    }

    private void checkLifeTimePurchase() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                })
                .build();

        // Captured so the callback queries through this client even after the field is reassigned.
        BillingClient finalBillingClient1 = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // On any setup failure nothing is queried and the lifetime flags stay false.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient1.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            (billingResult1, list) ->
                    {
                        // Code 0 is OK. Any non-empty INAPP list counts as lifetime, whatever each
                        // purchase's state. Each token overwrites the one before, so SharedPref
                        // keeps the last.
                        if (billingResult1.getResponseCode() == 0 && list.size() > 0) {
                            isLifeTimePurchased = true;
                            isLifetimeProUser = true;
                            for (Purchase purchase : list) {
                                sharedPref.setPurchaseToken(purchase.getPurchaseToken());
                            }
                            sharedPref.setInAppProUser(isLifeTimePurchased);
                        }
                    }
                    );
                }
            }

            // No reconnect is tried, so a lost connection leaves the flags as they were.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    // Initialize the check method
    private void checkSubscription() {
        // Create a new BillingClient
        billingClient = BillingClient.newBuilder(SplashActivity3.this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                })
                .build();

        // Start the connection
        BillingClient finalBillingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Handle the result of the connection setup
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Check if the user has an active subscription
                    finalBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    // When the query fails, the stored subscription flag in
                                    // SharedPref is left unchanged.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        if (list.size() > 0) {
                                            for (Purchase purchase : list) {
                                                // Pending and other non-PURCHASED entries are
                                                // skipped. A list that holds only pending
                                                // subscriptions therefore ends with false being
                                                // written.
                                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                    // The user has an active subscription
                                                    isSubscribed = true;
                                                    isSubsProUser = true;

                                                    // Purchase Data
                                                    String purchaseToken = purchase.getPurchaseToken();
                                                    // getProducts returns a list, so this stores the
                                                    // list's toString form, a bracketed comma-separated
                                                    // string of IDs.
                                                    purchasedProductId = purchase.getProducts().toString();
                                                    purchasedDateTime = purchase.getPurchaseTime();
                                                    purchasedProductState = purchase.getPurchaseState();
                                                    purchasedOrderId = purchase.getOrderId();

                                                    // Track in SharedPref
                                                    sharedPref.setPurchaseToken(purchaseToken);
                                                    sharedPref.setPurchasedOrderId(purchasedOrderId);
                                                    sharedPref.setPurchasedDateTime(purchasedDateTime);
                                                    // Stored as text by appending an empty string, so a
                                                    // PURCHASED state is saved as its numeric constant
                                                    // in string form.
                                                    sharedPref.setPurchasedProductState(purchasedProductState + "");
                                                }
                                            }
                                        }
                                        // Written after every successful query, even an empty one,
                                        // so a subscription that is no longer returned resets the
                                        // stored flag to false.
                                        sharedPref.setSubsProUser(isSubscribed);
                                    }
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

        });
    }

    // Is connected
    private boolean isNetConnectionOn() {
        // getActiveNetworkInfo gives null when no network is active, and the method then returns
        // false.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    // Method to check if we want to show the pro plans screen
    private boolean isProPlansToShow() {
        // The plans screen is only considered after more than 2 result showings. After that it
        // shows only when the stored back-press count matches one of the listed values. For
        // example, with 3 showings and a count of 7 it returns true; with a count of 8 it returns
        // false.
        if (sharedPref.getNumOfResultShowing() > 2) {
            return sharedPref.getMainBackPress() == 3 || sharedPref.getMainBackPress() == 7 ||
                    sharedPref.getMainBackPress() == 12 || sharedPref.getMainBackPress() == 17 ||
                    sharedPref.getMainBackPress() == 22 || sharedPref.getMainBackPress() == 26 ||
                    sharedPref.getMainBackPress() == 30 || sharedPref.getMainBackPress() == 35 ||
                    sharedPref.getMainBackPress() == 39 || sharedPref.getMainBackPress() == 42 ||
                    sharedPref.getMainBackPress() == 46 || sharedPref.getMainBackPress() == 50 ||
                    sharedPref.getMainBackPress() == 54 || sharedPref.getMainBackPress() == 59 ||
                    sharedPref.getMainBackPress() == 64 || sharedPref.getMainBackPress() == 69 ||
                    sharedPref.getMainBackPress() == 73 || sharedPref.getMainBackPress() == 77 ||
                    sharedPref.getMainBackPress() == 82 || sharedPref.getMainBackPress() == 86 ||
                    sharedPref.getMainBackPress() == 91 || sharedPref.getMainBackPress() == 96 ||
                    sharedPref.getMainBackPress() == 101 || sharedPref.getMainBackPress() == 106 ||
                    sharedPref.getMainBackPress() == 111 || sharedPref.getMainBackPress() == 116 ||
                    sharedPref.getMainBackPress() == 121 || sharedPref.getMainBackPress() == 126 ||
                    sharedPref.getMainBackPress() == 131 || sharedPref.getMainBackPress() == 136 ||
                    sharedPref.getMainBackPress() == 140 || sharedPref.getMainBackPress() == 145 ||
                    sharedPref.getMainBackPress() == 149;

        }
        return false;
    }

    // Non-pro users see the pro plans screen when it is due;
    // everyone else proceeds to the dashboard
    private void openNextScreen() {
        // Reads the in-memory flags set by the billing callbacks, not the values stored in
        // SharedPref.
        if (!isSubsProUser && !isLifetimeProUser) {
            if (isProPlansToShow()) {
                Intent intent = new Intent(SplashActivity3.this, SubscriptionActivity.class);
                intent.putExtra("cameFromWhichAct", "fromSplash");
                startActivity(intent);
                // finish removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            } else {
                startActivity(new Intent(SplashActivity3.this, DashboardActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(SplashActivity3.this, DashboardActivity.class));
            finish();
        }
    }

    /**
     * Each of these four dashboard methods clears any remaining handler2 callbacks and then starts
     * DashboardActivity, so the jump cannot be posted twice.
     */
    private void openDashboardFromHandler() {
        Intent intent = new Intent(SplashActivity3.this, DashboardActivity.class);
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        startActivity(intent);
        finish();
    }

    private void openDashboardOnSplashEnd() {
        Intent intent = new Intent(SplashActivity3.this, DashboardActivity.class);
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        startActivity(intent);
        finish();
    }

    private void openDashboardOnDelay() {
        Intent intent = new Intent(SplashActivity3.this, DashboardActivity.class);
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        startActivity(intent);
        finish();
    }

    private void openDashboardAfterTimeout() {
        Intent intent = new Intent(SplashActivity3.this, DashboardActivity.class);
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sharedPref = new SharedPref(this);

        // Only the stored in-app flag skips the billing checks; a stored subscription flag still
        // goes through them.
        if (!sharedPref.loadInAppProUser()) {// Not a pro user
            // Billing is queried only with a connected network. Offline non-pro users go straight
            // to the dashboard and never see the plans screen.
            if (isNetConnectionOn()) {// We have internet connection, so first we will check pro user
                checkProVersion(); // We launched check subscription
                handler = new Handler();
                handler.postDelayed(this::openNextScreen, 4000);// Give the purchase checks 4 sec before moving on
            } else {
                // After more than 15 result showings the delay drops from 4 seconds to 2.
                if (sharedPref.getNumOfResultShowing() > 15) {
                    handler2 = new Handler();
                    handler2.postDelayed(this::openDashboardFromHandler, 2000);
                } else {
                    handler2 = new Handler();
                    handler2.postDelayed(this::openDashboardOnSplashEnd, 4000);
                }
            }
        } else {// Yes is a pro User
            // Same 2- or 4-second choice as on the offline path.
            if (sharedPref.getNumOfResultShowing() > 15) {
                handler2 = new Handler();
                handler2.postDelayed(this::openDashboardOnDelay, 2000);
            } else {
                handler2 = new Handler();
                handler2.postDelayed(this::openDashboardAfterTimeout, 4000);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityFinishing = true;
        // Removes pending delayed callbacks so neither handler can start another screen after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
    }
}
