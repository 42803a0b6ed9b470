/*
 * Shows a full-screen splash, waits, then asks the app-open ad manager to show an ad, and opens
 * HomeActivity once that manager reports the ad hidden. The wait depends on stored values: users
 * without the in-app pro flag who are online wait 5 s, and their in-app purchases are queried in
 * the background meanwhile. Pro users and offline users wait 2 s when the stored result counter is
 * above 15 and 4 s otherwise. onDestroy drops any wait still pending.
 */
package com.brisavio.photoresizerconverterapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import app.listeners.MultiCallbackAdapter;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity implements ExampleAppOpenManager.AdDisplayListener {


    /**
     * Created on each onCreate; this activity stays its listener until the first hidden signal.
     */
    private ExampleAppOpenManager appOpenManager;
    private Handler handler;
    private Handler handler2;
    public SharedPref sharedPref;
    private BillingClient billingClient1;
    public boolean isLifeTimePurchased = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_splash);

        appOpenManager = new ExampleAppOpenManager(getApplication());
        // Registered before any delayed show call is posted, so a hidden signal can always reach
        // this activity.
        appOpenManager.setAdDisplayListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPref = new SharedPref(this);
        // Only users without the in-app pro flag can take the online path with the purchase query.
        if(!sharedPref.loadInAppProUser()){
            if(isNetConnectionOn()){
                // Written only on this path; the offline and pro paths leave the stored value
                // alone.
                sharedPref.setActivityRefreshed(false);

                // The billing result arrives asynchronously and does not hold back the 5 s timer
                // below.
                checkLifeTimePurchase();

                handler = new Handler();
                handler.postDelayed(()-> showAdOnCreateDelay0(), 5000);

            }else{

                // A count of 16 takes the 2 s wait; a count of 15 takes the 4 s wait.
                if(sharedPref.getNumOfResultShowing()>15){
                    handler2 = new Handler();
                    handler2.postDelayed(()-> showAdOnCreateDelay1(), 2000);
                }else{
                    handler2 = new Handler();
                    handler2.postDelayed(()-> showAdOnCreateDelay2(), 4000);
                }

            }
        }else {

            // Same threshold as the offline branch: above 15 waits 2 s, otherwise 4 s.
            if(sharedPref.getNumOfResultShowing()>15){
                handler2 = new Handler();
                handler2.postDelayed(()-> showAdOnCreateDelay3(), 2000);
            }else{
                handler2 = new Handler();
                handler2.postDelayed(()-> showAdOnCreateDelay4(), 4000);
            }

        }

    }


    @Override
    public void onAdHidden() {
        // Only the first signal opens the editor; later resumes of any activity must not.
        appOpenManager.setAdDisplayListener(null);
        Intent intent=new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * All five delay methods make the same call; they differ only in which branch posts them.
     */
    private void showAdOnCreateDelay0() {
        appOpenManager.showAdIfReady();
    }

    private void showAdOnCreateDelay1() {
        appOpenManager.showAdIfReady();
    }

    private void showAdOnCreateDelay2() {
        appOpenManager.showAdIfReady();
    }

    private void showAdOnCreateDelay3() {
        appOpenManager.showAdIfReady();
    }

    private void showAdOnCreateDelay4() {
        appOpenManager.showAdIfReady();
    }

    /**
     * Static wrapper that lets code holding the activity run its private 4 s attempt.
     */
    public static void showAdOnCreateDelay4(SplashActivity splashActivity) {
        splashActivity.showAdOnCreateDelay4();
    }

    public static void onPurchasesQueried(BillingResult billingResult, List<Purchase> list) {
    }

    private boolean isNetConnectionOn() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself connected; a null
        // network info means offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void checkLifeTimePurchase() {

        // Purchase updates passed to this listener are ignored; only the query results below are
        // used.
        billingClient1 = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {})
                .build();

        billingClient1.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The query runs only on an OK setup result; any other response code leaves
                // purchases unqueried.
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    QueryPurchasesParams queryPurchaseParamsBuilder = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();

                    // Asks only for one-time in-app products, and hands the results to the
                    // callback adapter built with this activity.
                    billingClient1.queryPurchasesAsync(queryPurchaseParamsBuilder, new MultiCallbackAdapter(SplashActivity.this));

                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // The 5 s ad attempt of an online start is dropped too.
            handler.removeCallbacksAndMessages(null);
        }
        // Drops the pending 2 s or 4 s attempt, so no ad is requested after the activity is
        // destroyed.
        if(handler2!=null){
            handler2.removeCallbacksAndMessages(null);
        }
    }
}
