/*
 * Shows an About screen whose text, pro icon and button label depend on pro flags stored in
 * SharedPref, and loads an AppLovin MAX native ad only for users with neither flag. When a pro
 * user taps the button, one or both Play Billing checks run asynchronously. Their callbacks write
 * the purchased* fields and SharedPref, and a handler reads those fields four seconds later in
 * showPurchaseDetails. Both checks write the same fields, so the dialog reflects whichever
 * callback ran last before the delay ended. The options menu adds pro, share, rate and more-apps
 * entries that are matched by numeric id.
 */
package com.brisavio.photoresizerconverterapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AboutActivity extends AppCompatActivity {
    public Toast customToast;
    /**
     * Checked in showPurchaseDetails before a dialog is built from the delayed callback.
     */
    public WeakReference<AboutActivity> activityReference;
    public AlertDialog alertDialog2;
    public SharedPref sharedPref;
    public boolean isActivityFinishing = false;
    private BillingClient billingClient;
    private TextView descAbout, btnGetPro, tvVersion;
    private ImageView ivProIcon;
    private Dialog rAdDialog;
    private FrameLayout maxNativeAdContainer;
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    private AlertDialog alertDialog;
    private boolean isSubscribed = false;
    public boolean isLifeTimePurchased = false;
    /**
     * The purchased* fields are shared by both billing checks. Each matching purchase overwrites
     * them, so when there are several purchases they hold the last one processed.
     */
    public String purchasedProductId = null;
    private String purchasedToken = null;
    /**
     * -1 means no purchase has been recorded yet; showPurchaseDetails uses it to choose between
     * the details dialog and the no-purchase toast.
     */
    public long purchasedDateTime = -1;
    public String purchasedOrderId = null;
    public int purchasedProductState = -1;
    public boolean isLifetimeProUser = false;
    public boolean isSubsProUser = false;
    private Handler handler2, mHandler;
    /**
     * Set by the delayed retry in onNativeAdLoadFailed, so a failure after that retry schedules no
     * further one.
     */
    private boolean isAdReloaded = false;

    /**
     * Builds a fresh client on each call and stores it in billingClient, replacing any earlier
     * one, then queries one-time purchases once the connection reports OK.
     */
    private void checkLifeTimePurchase() {
        final BillingClient client = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(AboutActivity::lifeTimePurchaseResult)
                .build();
        billingClient = client;

        // Start the connection
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Connection is successful, query purchases
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();

                    client.queryPurchasesAsync(queryPurchasesParams, (result, purchases) -> {
                        // Response code 0 is BillingResponseCode.OK. Any non-empty list counts as
                        // a lifetime purchase whatever its purchase state, while an empty list or
                        // a failed query leaves the stored flag untouched.
                        if (result.getResponseCode() == 0 && purchases.size() > 0) {
                            isLifeTimePurchased = true;
                            isLifetimeProUser = true;
                            for (Purchase purchase : purchases) {
                                // getProducts returns a list, so toString yields a bracketed,
                                // comma-separated list rather than a bare product id.
                                purchasedProductId = purchase.getProducts().toString();
                                purchasedDateTime = purchase.getPurchaseTime();
                                purchasedProductState = purchase.getPurchaseState();
                                purchasedOrderId = purchase.getOrderId();
                                sharedPref.setPurchaseToken(purchase.getPurchaseToken());
                            }
                            sharedPref.setInAppProUser(isLifeTimePurchased);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    /**
     * Runs both checks. The subscription client is built first, so billingClient ends up holding
     * the lifetime client, and both callbacks race to fill the shared fields.
     */
    private void checkProVersion() {
        checkSubscription();
        checkLifeTimePurchase();
    }

    /**
     * Queries subscriptions. Unlike the lifetime check, only purchases in the PURCHASED state
     * count, so pending ones change neither the fields nor SharedPref.
     */
    private void checkSubscription() {
        final BillingClient client = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(AboutActivity::subscriptionPurchaseResult)
                .build();
        billingClient = client;

        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult result,
                                                                     @NonNull List<Purchase> purchases) {
                                    if (result.getResponseCode() == 0) {
                                        if (purchases.size() > 0) {
                                            for (Purchase purchase : purchases) {
                                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                    isSubscribed = true;
                                                    isSubsProUser = true;
                                                    String purchaseToken = purchase.getPurchaseToken();
                                                    purchasedProductId = purchase.getProducts().toString();
                                                    purchasedDateTime = purchase.getPurchaseTime();
                                                    purchasedProductState = purchase.getPurchaseState();
                                                    purchasedOrderId = purchase.getOrderId();

                                                    sharedPref.setPurchaseToken(purchaseToken);
                                                    sharedPref.setPurchasedOrderId(purchasedOrderId);
                                                    sharedPref.setPurchasedDateTime(purchasedDateTime);
                                                    // The int state is saved as text through string
                                                    // concatenation; for example a state of 1 is stored
                                                    // as "1".
                                                    sharedPref.setPurchasedProductState(purchasedProductState + "");
                                                }
                                            }
                                        }
                                        // Written after every successful query, even an empty one.
                                        // isSubscribed only ever turns true in this class, so once
                                        // set it stays set for this activity instance.
                                        sharedPref.setSubsProUser(isSubscribed);
                                    }
                                }
                            });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Creates a loader for the ad unit id held in resources, registers the listener, and then
     * schedules the load.
     */
    private void loadMaxNativeAd() {
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The previous ad is destroyed before the new one is kept, and the container
                    // is emptied so it holds only the latest ad view.
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;

                // Add ad view to view.
                maxNativeAdContainer.removeAllViews();
                maxNativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                // Retry once after a short delay
                if (!isAdReloaded) {
                    // The retry calls loadMaxNativeAd again, which builds a new loader and
                    // reassigns mHandler and nativeAdLoader.
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            loadMaxNativeAd();
                            isAdReloaded = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNativeAdClicked(@NonNull final MaxAd ad) {

            }
        });

        // The load runs 100 ms later through mHandler, the handler whose pending messages
        // onDestroy removes.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                nativeAdLoader.loadAd();
            }
        }, 100);
    }

    private void showToast(String message) {
        customToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        customToast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbarAbout);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException if no action bar is available after setSupportActionBar.
        Objects.requireNonNull(supportActionBar).setDisplayShowTitleEnabled(false);

        TextView btnBack = findViewById(R.id.btnBackAbout);

        maxNativeAdContainer = findViewById(R.id.maxNativeAdContainer);

        btnGetPro = findViewById(R.id.btnGetPro);

        descAbout = findViewById(R.id.descAbout);

        ivProIcon = findViewById(R.id.ivProIcon);

        tvVersion = findViewById(R.id.tvVersion);

        activityReference = new WeakReference<AboutActivity>(AboutActivity.this);

        sharedPref = new SharedPref(this);

        btnBack.setOnClickListener(view -> finishActivity(view));

        // Either stored flag is enough to show the pro texts and icon. The free branch hides the
        // icon with GONE, so it takes no layout space.
        if (!sharedPref.loadSubsProUser() && !sharedPref.loadInAppProUser()) {
            descAbout.setText(getResources().getString(R.string.about_desc));
            btnGetPro.setText("Get Pro Version");
            tvVersion.setText(getResources().getString(R.string.version_string));
            ivProIcon.setVisibility(View.GONE);
        } else {
            descAbout.setText(getResources().getString(R.string.about_desc_pro));
            btnGetPro.setText("You are a Pro User. If you want to view the purchased details of your pro plan, then click here");
            tvVersion.setText(getResources().getString(R.string.version_string_pro));
            ivProIcon.setVisibility(View.VISIBLE);
        }

        btnGetPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's mode is chosen by comparing its displayed text with the literal set
                // above, so the two literals must stay identical.
                if (btnGetPro.getText().toString().equals("Get Pro Version")) {
                    Intent intent = new Intent(AboutActivity.this, SubscriptionActivity.class);
                    startActivity(intent);
                } else {
                    showToast("Checking...");
                    // The in-app check is preferred when both flags are set, and the fallback
                    // branch runs both checks.
                    if (sharedPref.loadInAppProUser()) {
                        checkLifeTimePurchase();
                    } else if (sharedPref.loadSubsProUser()) {
                        checkSubscription();
                    } else {
                        checkProVersion();
                    }

                    handler2 = new Handler();
                    // The details appear after a fixed 4000 ms rather than when the queries
                    // finish, so they show whatever the fields hold at that moment. If no callback
                    // has set purchasedDateTime by then, a no-purchase toast appears instead.
                    handler2.postDelayed(() -> showPurchaseDetails(), 4000);
                }
            }
        });

        // The mediation provider is set before SDK initialization, and ads only start loading from
        // its completion callback.
        if (!sharedPref.loadInAppProUser() && !sharedPref.loadSubsProUser()) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // AppLovin SDK is initialized, start loading ads
                    loadMaxNativeAd();
                }
            });
        } else {
            // INVISIBLE keeps the container's layout space, unlike the GONE used for the pro icon.
            maxNativeAdContainer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);

        // Item 1 is offered only to users without the in-app flag and with a positive
        // getNumOfResultShowing count, so subscribers still see it. Ids 1 to 4 must match the
        // checks in onOptionsItemSelected.
        if (!sharedPref.loadInAppProUser()) {
            if (sharedPref.getNumOfResultShowing() > 0) {
                menu.add(0, 1, 1, "Get Pro Version/Remove Ads");
            }
        }
        menu.add(0, 2, 2, "Share this App");
        menu.add(0, 3, 3, "Rate this App");
        menu.add(0, 4, 4, "More useful Apps");

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (rAdDialog != null && rAdDialog.isShowing()) {
            rAdDialog.dismiss();
        }

        // Destroys the current ad through the loader held in nativeAdLoader, then removes pending
        // messages posted on mHandler.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == 1) {
            //For subs
            Intent intent = new Intent(this, SubscriptionActivity.class);
            startActivity(intent);

        } else if (item.getItemId() == 2) {
            //For sharing
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App from Play Store. " +
                    "I am using this App. This App is very useful and simple to use. install it from Google Play Store here⇒ https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } else if (item.getItemId() == 3) {
            //For rating
            try {
                // startActivity throws ActivityNotFoundException when no app can open the intent;
                // the catch logs it, and the screen stays open.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getItemId() == 4) {
            try {
                Intent moreAppsIntent = new Intent(this, MoreAppsActivity.class);
                startActivity(moreAppsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns true for every item, including unknown ids, so selection never reaches the
        // superclass.
        return true;
    }

    // Purchase updates are not handled on this screen.
    private static void lifeTimePurchaseResult(BillingResult billingResult, List<Purchase> purchases) {

    }

    /**
     * Serves as the purchases-updated listener for the client built in checkSubscription. Like
     * lifeTimePurchaseResult it is static, so it cannot touch this activity's fields.
     */
    private static void subscriptionPurchaseResult(BillingResult result, List<Purchase> purchases) {

    }

    private void showPurchaseDetails() {
        if (activityReference.get() != null && !isActivityFinishing) {
            if (purchasedDateTime != -1) {
                // new Date(purchasedDateTime) reads the value as epoch milliseconds, the unit
                // getPurchaseTime returns, and the purchase state is shown as its raw integer
                // constant.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Purchased details");
                builder.setMessage("Product: " + purchasedProductId + "\nOrder id: " + purchasedOrderId
                        + "\nPurchase time: " + new Date(purchasedDateTime) + "\nPurchase state: " + purchasedProductState);
                builder.setPositiveButton("OK", null);
                alertDialog2 = builder.create();
                alertDialog2.show();
            } else {
                showToast("No purchase found");
            }
        }
    }

    private void finishActivity(View view) {
        finish();
    }

}
