/*
 * Shows the Pro upgrade screen: it connects a Google Play BillingClient, queries three
 * subscription products and one one-time product, and lists them in two RecyclerViews whose
 * adapters call back into subsOnItemClick and lifeTimeOnItemClick. A tap starts a new purchase, a
 * plan change or a snackbar, depending on the pro flags stored in SharedPref. Finished purchases
 * reach the client's listener, are acknowledged through PurchaseAcknowledgeListener, and
 * handlePurchaseResult hands results to processPurchaseResult, which stores the purchase, sets a
 * pro flag and shows a success dialog that closes the screen. Only initiatePurchase creates
 * billingClient, and onResume, the product queries and the click handlers all use it. The restore
 * link builds two extra clients that fill the shared purchase fields, then shows them after a
 * fixed delay.
 */
package com.brisavio.photoresizerconverterapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.brisavio.photoresizerconverterapp.interfaces.LifeTimeRecycleViewInterface;
import com.brisavio.photoresizerconverterapp.interfaces.SubsRecycleViewInterface;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.listeners.PurchaseAcknowledgeListener;

public class SubscriptionActivity extends AppCompatActivity implements SubsRecycleViewInterface, LifeTimeRecycleViewInterface {

    /**
     * Weak self-reference that showPurchaseDetails checks before it builds its dialog.
     */
    public WeakReference<SubscriptionActivity> activityReference;
    private String TAG="Resizer App TAG";

    public TextView tvRestorePurchase;
    /**
     * alertDialog holds the no-internet dialog built in onCreate, and proSuccessAlertDialog holds
     * the success dialog from processPurchaseResult. onDestroy dismisses both if they are still
     * showing.
     */
    private AlertDialog alertDialog,proSuccessAlertDialog;
    /**
     * Purchased-details dialog from showPurchaseDetails, kept so onDestroy can dismiss it.
     */
    public AlertDialog alertDialog2;
    /**
     * Last toast from showToast, kept so onDestroy can cancel it.
     */
    public Toast customToast;
    private Snackbar snackbar;
    /**
     * Holds the two pro flags, loadSubsProUser and loadInAppProUser, which decide the system-UI
     * mode, the restore-link text and what a product tap does. It also holds the purchase token,
     * order id and time written after a purchase or restore.
     */
    public SharedPref sharedPref;
    /**
     * handler2 is created on each restore-link tap to delay showPurchaseDetails, and onDestroy
     * removes its pending callbacks.
     */
    private Handler handler1,handler2;

    private TextView tvSubsCancelDialog;

    private List<String> productIds;

    //  we have to create two types of adapter for 2 recycler view separately with
    //  two type of data for subscription and one time purchase

    public SubscriptionsAdapter subsAdapter;
    public LifeTimeProductAdapter lifeTimeAdapter;

    // Declare two separate lists for two types of product data: subscriptions and one-time purchases
    public List<ProductDetails> subsProductDetailsList;
    public List<ProductDetails>  lifeTimeProductDetailsList ;

    //creating two handlers that post the list updates with a short delay
    // after the product details lists have been filled
    private Handler subsHandler, lifeTimeHandler;

    /**
     * Product IDs sent to Play: showSubsProducts queries the three subscription IDs and
     * showLifeTimeProducts queries the lifetime one. A Play product configured under another ID
     * will not appear in either list.
     */
    private  String inAppLifeTimeId = "photo_resizer_app_lifetime_id";
    private  String subsYearlyId = "photo_resizer_app_yearly_subs_id";
    private  String subsHalfYearlyId = "photo_resizer_app_half_yearly_subs_id";
    private String subsMonthlyId = "photo_resizer_app_monthly_subs_id";

    /**
     * Offer token from the first offer of the tapped subscription. Because it is a field, a
     * product with no offer details launches with the token left from the previous launch, or with
     * null on the first.
     */
    private String subsOfferToken=null;

    //for checking previous activity: if it comes from the splash screen,
    //leaving this activity navigates to DashboardActivity
    private String cameFromWhichAct = null;
    /**
     * purchasedProductId, purchasedDateTime, purchasedProductState and purchasedOrderId are
     * written by checkSubscription and checkLifeTimePurchase and read by showPurchaseDetails.
     */
    public String purchasedProductId = null;
    /**
     * Once isSuccessMessageShown is true, handlePurchase2 ignores every further purchase.
     * isSubscribed is only ever set to true, so within one activity instance it stays true after
     * the first PURCHASED subscription is seen.
     */
    private boolean isToastShown = false, isSuccessMessageShown = false,
            isSubscribed = false;
    /**
     * isActivityFinishing is set in onDestroy so that a delayed showPurchaseDetails does nothing
     * after the screen is gone.
     */
    public  boolean isLifeTimePurchased = false, isActivityFinishing = false;

    //creating two recycler view objects for subscriptions and one-time purchases
    public  RecyclerView recyclerView1,recyclerView2;
    private TextView tvBenefitsOfProTitle, tvBenefitsOfProDesc;

    //these variables hold the status of the purchase
    public long purchasedDateTime = -1L;
    public String  purchasedOrderId;
    /**
     * Both purchasedDateTime and this field stay at -1 until a purchase query fills them.
     * showPurchaseDetails treats a time of -1 as "no purchase".
     */
    public int purchasedProductState = -1;

    /**
     * Main client for listing products, launching flows and acknowledging. It stays null when
     * onCreate finds no network.
     */
    private BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        //initializing our shared pref for storing the data to sharePref
        sharedPref = new SharedPref(this);

        // Hide the status bar and navigation bar
        if(!sharedPref.loadInAppProUser() && !sharedPref.loadSubsProUser()) {
            // Immersive mode is used only for users without either pro flag. onWindowFocusChanged
            // reapplies it whenever the window regains focus.
            hideSystemUI();
        }

        // Initialize handlers and lists
        subsHandler = new Handler();
        // Created here on the main thread, so delayed work posted to these handlers runs on the UI
        // thread.
        lifeTimeHandler = new Handler();
        productIds = new ArrayList<>();

        //for Recycler View.
            // Initialize separate lists for subscriptions and one-time purchases
        subsProductDetailsList = new ArrayList<>();
        lifeTimeProductDetailsList = new ArrayList<>();

        // Initialize RecyclerViews and other UI components
        recyclerView1 =findViewById(R.id.recyclerview1);
        recyclerView2 =findViewById(R.id.recyclerview2);
        tvSubsCancelDialog = findViewById(R.id.tvSubsCancelDialog);
        tvRestorePurchase = findViewById(R.id.tvRestorePurchase);
        tvBenefitsOfProTitle = findViewById(R.id.tvBenefitsOfProTitle);
        tvBenefitsOfProDesc = findViewById(R.id.tvBenefitsOfProDesc);

        //getting the calling activity info from the intent
        Intent intent = getIntent();
        // The value "fromSplash" makes the close button and back navigation open DashboardActivity
        // before finishing. Any other value, or none, only finishes.
        cameFromWhichAct = intent.getStringExtra("cameFromWhichAct");

        // Activity reference for lifecycle management
        activityReference = new WeakReference<>(SubscriptionActivity.this);

        //For checking the status of purchase
        if (sharedPref.loadSubsProUser() || sharedPref.loadInAppProUser()){
            // Pro users with a network still get the product lists, so a subscriber can switch
            // plans. The restore link shows a fixed text that its click listener compares word for
            // word.
            if(isNetConnectionOn()){
                initiatePurchase();
                tvRestorePurchase.setVisibility(View.VISIBLE);
                // The listener at the end of onCreate matches this exact string. If one is
                // changed, the other must be changed with it.
                tvRestorePurchase.setText("You have already purchased the Pro Version. Click here to view the purchased details");
            }
            else{
                // Without a network nothing billing-related is created. This non-cancellable
                // dialog's OK button turns the restore link into a reload link.
                AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionActivity.this);
                builder.setTitle("No Internet connection!");
                builder.setMessage("To initiate the purchase of pro version, please Turn On the internet of your Mobile");
                builder.setCancelable(false);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(alertDialog!=null && alertDialog.isShowing()){
                            alertDialog.dismiss();
                        }
                        // The click listener matches this exact text to restart the activity.
                        tvRestorePurchase.setText("After connecting to the internet, click here to reload this page");
                        tvRestorePurchase.setVisibility(View.VISIBLE);
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        }

        else{
            // Users without either pro flag and with a network get the products. The restore link
            // keeps its layout visibility here, with a fully transparent background (alpha 00).
            if(isNetConnectionOn()){
                initiatePurchase();
                tvRestorePurchase.setBackgroundColor(Color.parseColor("#00000000"));
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionActivity.this);
                builder.setTitle("No Internet connection!");
                builder.setMessage("To initiate the purchase of pro version, please Turn On the internet of your Mobile");
                builder.setCancelable(false);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(alertDialog!=null && alertDialog.isShowing()){
                            alertDialog.dismiss();
                        }
                        tvRestorePurchase.setText("After connecting to the internet, click here to reload this page");
                        tvRestorePurchase.setVisibility(View.VISIBLE);
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        }

        // The link's action depends on its current text: the reload text restarts the screen, and
        // the purchased text loads and shows purchase details. Any other text does nothing.
        tvRestorePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvRestorePurchase.getText().toString().equals("After connecting to the internet, click here to reload this page")){
                    // Relaunching reruns onCreate with a fresh connectivity check, and finish
                    // removes this instance. The new intent carries no cameFromWhichAct extra, so
                    // afterwards close and back only finish.
                    Intent intent = new Intent(SubscriptionActivity.this, SubscriptionActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if (tvRestorePurchase.getText().toString().equals("You have already purchased the Pro Version. Click here to view the purchased details")) {
                    showToast("Checking...");
                    // Both checks build their own BillingClient and return asynchronously. They
                    // only write fields and SharedPref and notify nobody, so the details are read
                    // after a fixed wait.
                    checkSubscription();
                    checkLifeTimePurchase();

                    handler2 = new Handler();
                    // If neither query has answered within 4000 ms, purchasedDateTime is still -1
                    // and "No purchase found" is shown. onDestroy removes this pending call.
                    handler2.postDelayed(() -> showPurchaseDetails(), 4000);
                }
            }
        });

        tvSubsCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing from the splash flow opens DashboardActivity first, so the user is not
                // left without a screen. Every other path only finishes.
                if(cameFromWhichAct!=null){
                    if(cameFromWhichAct.equals("fromSplash")){
                        Intent intent = new Intent(SubscriptionActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        finish();
                    }
                }
                else{
                    finish();
                }
            }
        });
    }

    // Entry point for the lifetime purchases update listener
    public static void onLifeTimePurchasesUpdated(BillingResult billingResult, List list) {
        // Method-reference target for the purchase listener that the BillingClient builder in
        // checkLifeTimePurchase requires.
        lifeTimePurchaseResponse(billingResult, list);
    }

    // Entry point for the subscription purchases update listener
    public static void onSubsPurchasesUpdated(BillingResult billingResult, List list) {
        // Method-reference target for the purchase listener that the BillingClient builder in
        // checkSubscription requires.
        subscriptionPurchaseResponse(billingResult, list);
    }

    private  static void subscriptionPurchaseResponse(BillingResult billingResult, List<Purchase> list) {
    }

    private  static void lifeTimePurchaseResponse(BillingResult billingResult, List<Purchase> list) {
    }

    /**
     * Queries the subscriptions Play reports as owned, on a client separate from billingClient.
     * Each PURCHASED entry overwrites the shared purchase fields and the SharedPref token, order
     * id, time and state, so with several entries the last one wins. The subs flag is written only
     * when the list is non-empty. On an empty list the stored flag is left as it was. On a
     * non-empty list with no PURCHASED entry, the flag gets isSubscribed's current value, false on
     * a fresh activity.
     */
    private void checkSubscription(){
        BillingClient subsClient = BillingClient.newBuilder(SubscriptionActivity.this)
                .enablePendingPurchases()
                .setListener(SubscriptionActivity::onSubsPurchasesUpdated)
                .build();

        subsClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){

                    // "subs" is the string value of BillingClient.ProductType.SUBS.
                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();

                    subsClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                if(list.size()>0){
                                    for (Purchase purchase:list) {
                                        if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                                            isSubscribed = true;
                                            String purchaseToken = purchase.getPurchaseToken();

                                            //save the purchase details
                                            purchasedProductId = purchase.getProducts().toString();
                                            purchasedDateTime = purchase.getPurchaseTime();
                                            purchasedProductState = purchase.getPurchaseState();
                                            purchasedOrderId = purchase.getOrderId();

                                            sharedPref.setPurchaseToken(purchaseToken);
                                            sharedPref.setPurchasedOrderId(purchasedOrderId);
                                            sharedPref.setPurchasedDateTime(purchasedDateTime);
                                            // Stored as text through string concatenation, for
                                            // example PURCHASED (1) becomes "1".
                                            sharedPref.setPurchasedProductState(purchasedProductState+"");
                                        }
                                    }

                                    // Reached only for a non-empty list, so a failed or empty
                                    // query never clears the flag.
                                    sharedPref.setSubsProUser(isSubscribed);
                                }
                            }
                        }
                    });
                }
            }

            // Nothing reconnects this client, so after a drop the fields keep whatever values they
            // had.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
    /**
     * Queries one-time purchases on its own client. Unlike checkSubscription, any returned
     * purchase counts, whatever its state, and only the token is persisted for each entry. The
     * fields keep the last purchase in the list. This query runs alongside checkSubscription and
     * writes the same fields, so whichever answers last decides what showPurchaseDetails displays.
     */
    private void checkLifeTimePurchase(){
        BillingClient lifeTimeClient = BillingClient.newBuilder(SubscriptionActivity.this)
                .enablePendingPurchases()
                .setListener(SubscriptionActivity::onLifeTimePurchasesUpdated)
                .build();

        lifeTimeClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){

                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();

                    lifeTimeClient.queryPurchasesAsync(params, (result, purchases) -> {
                        // 0 is BillingResponseCode.OK, and an empty list leaves everything
                        // unchanged.
                        if (result.getResponseCode() == 0 && purchases.size() > 0) {
                            isLifeTimePurchased = true;
                            for (Purchase purchase : purchases) {
                                purchasedProductId = purchase.getProducts().toString();
                                purchasedDateTime = purchase.getPurchaseTime();
                                purchasedProductState = purchase.getPurchaseState();
                                purchasedOrderId = purchase.getOrderId();
                                sharedPref.setPurchaseToken(purchase.getPurchaseToken());
                            }
                            // Only true can be written here, so a stored lifetime flag is never
                            // cleared by this check.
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
     * Builds the main client. Its listener receives the outcome of every flow launched from this
     * screen: new purchases, lifetime buys and plan changes. The connection is then opened, and
     * the product lists load once it succeeds.
     */
    private  void initiatePurchase(){

        // network availability is checked by the caller in onCreate()
        billingClient = BillingClient.newBuilder(SubscriptionActivity.this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
                // Only OK with a non-null list is processed. Cancelled or failed flows leave no
                // trace, and each purchase in the list goes through the same acknowledge path.
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list!=null) {

                    for (Purchase purchase : list) {
                        handlePurchase2(purchase);
                    }
                }
            }
        }).enablePendingPurchases().build();

        establishConnection();

    }

    /**
     * Returns false when there is no active network, or when the active one is not connected. The
     * answer is read at call time only.
     */
    private boolean isNetConnectionOn(){
        ConnectivityManager connectivityManager = (ConnectivityManager)SubscriptionActivity.this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return  (activeNetwork!= null && activeNetwork.isConnected());
    }

    /**
     * On a successful setup both product queries run. Any other setup code leaves the lists empty
     * with no message shown. Every disconnect immediately starts a new connection with a new
     * listener, and each successful reconnect reloads both lists and rebuilds their adapters.
     */
    private void establishConnection(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    showSubsProducts();
                    showLifeTimeProducts();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }
        });
    }
    /**
     * Requests all three subscriptions in one query. The results replace the list contents
     * whatever the response code, so a failed query leaves the subscription list empty.
     */
    private void showSubsProducts(){

        // Define the list of product IDs you want to query for subscriptions
        List<QueryProductDetailsParams.Product> products = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(subsMonthlyId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(subsHalfYearlyId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(subsYearlyId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );

        // Create a QueryProductDetailsParams object with the list of products
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        // Query the details of all products
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {

                // Clearing before adding keeps reconnects from duplicating entries.
                subsProductDetailsList.clear();
                subsProductDetailsList.addAll(list);

                // Post the subscriptions list update with a short delay
                subsHandler.postDelayed(() -> {
                    // The adapter gets the same list object, so the index it reports to
                    // subsOnItemClick points into subsProductDetailsList. Posting through
                    // subsHandler moves the view work onto the main thread after 50 ms.
                    subsAdapter = new SubscriptionsAdapter(SubscriptionActivity.this, subsProductDetailsList, SubscriptionActivity.this);
                    recyclerView1.setLayoutManager(new LinearLayoutManager(SubscriptionActivity.this));
                    recyclerView1.setAdapter(subsAdapter);
                }, 50);
            }
        });
    }

    /**
     * Same pattern as showSubsProducts for the single lifetime product: it fills
     * lifeTimeProductDetailsList and binds recyclerView2 through lifeTimeHandler.
     */
    private void showLifeTimeProducts(){

        List<QueryProductDetailsParams.Product> products = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(inAppLifeTimeId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        // Create a QueryProductDetailsParams object with the list of products
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        // Query the details of all products
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {

                lifeTimeProductDetailsList.clear();
                lifeTimeProductDetailsList.addAll(list);

                // Post the one time purchases list update with a short delay
                lifeTimeHandler.postDelayed(() -> {
                    lifeTimeAdapter = new LifeTimeProductAdapter(SubscriptionActivity.this, lifeTimeProductDetailsList, SubscriptionActivity.this);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(SubscriptionActivity.this));
                    recyclerView2.setAdapter(lifeTimeAdapter);
                }, 50);
            }
        });
    }

    /**
     * Mirrors the close button: from the splash it opens DashboardActivity first, then always
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if(cameFromWhichAct!=null){
            if(cameFromWhichAct.equals("fromSplash")){
                Intent intent = new Intent(SubscriptionActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Active subscribers go to upgradeOrDowngrade with the tapped product's ID. Lifetime owners
     * get a snackbar, and everyone else starts a new subscription. The subscription flag is
     * checked first, so a user with both flags takes the plan-change path.
     */
    @Override
    public void subsOnItemClick(int index) {
        if(sharedPref.loadSubsProUser()){
            upgradeOrDowngrade(subsProductDetailsList.get(index).getProductId());
        }
        else if(sharedPref.loadInAppProUser()){
            showSnackbar("You have already purchased the Pro Version for LifeTime. No need to purchase any other plan");
        }
        else{
            launchSubsPurchaseFlow(subsProductDetailsList.get(index));
        }
    }

    /**
     * Only the lifetime flag blocks a repeat purchase, so a subscriber can still buy the lifetime
     * product.
     */
    @Override
    public void lifeTimeOnItemClick(int index) {
        if(sharedPref.loadInAppProUser()){
            showSnackbar("You have already purchased the Pro Version for LifeTime. No need to purchase again");
        }
        else{
            launchOneTimePurchaseFlow(lifeTimeProductDetailsList.get(index));
        }
    }

    /**
     * Uses the offer token of the first entry in the product's offer details. The launch result is
     * not examined, and a completed purchase is reported to the listener set in initiatePurchase.
     */
    private void launchSubsPurchaseFlow(ProductDetails productDetails){

        if(productDetails.getSubscriptionOfferDetails()!=null){
            subsOfferToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(subsOfferToken)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(SubscriptionActivity.this,billingFlowParams);
    }

    /**
     * One-time products need no offer token, so only the product details go into the flow.
     */
    private  void launchOneTimePurchaseFlow(ProductDetails productDetails){
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                //YOu can add multiple ProductDetailsParams objects, each representing a different product to purchase.
                                // However, for one-time purchases (inapp products), typically you include only one product detail parameter.
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(SubscriptionActivity.this,billingFlowParams);
    }

    /**
     * Acknowledges a purchase only when it is PURCHASED, not yet acknowledged, and no success
     * dialog has been shown. Pending or already acknowledged purchases cause nothing here: no flag
     * is set and no dialog appears. Play refunds purchases that are never acknowledged, so this
     * step is what keeps a purchase.
     */
    private void handlePurchase2(Purchase purchase) {

        if(!isSuccessMessageShown){
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    //acknowledge the completed purchase, the result is handled in processPurchaseResult()
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    // The listener object gets this activity and the purchase, so the
                    // acknowledgement result can be tied back to both.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new PurchaseAcknowledgeListener(SubscriptionActivity.this, purchase));

                }
            }
        }

    }

    // Static entry point that forwards to processPurchaseResult
    public static void handlePurchaseResult(SubscriptionActivity activityContext, Purchase purchase, BillingResult billingResult) {
        // Static, so code outside the activity can reach the private processPurchaseResult with
        // only an instance in hand.
        activityContext.processPurchaseResult(purchase, billingResult);
    }

    /**
     * Acts only when the acknowledgement returned OK. It stores the purchase, picks subscription
     * or lifetime using isAutoRenewing alone, and sets that flag. It then shows a success dialog
     * whose closing finishes the screen. One-time products report isAutoRenewing as false, so they
     * take the lifetime branch.
     */
    private void processPurchaseResult(Purchase purchase, BillingResult billingResult){

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            sharedPref.setPurchaseToken(purchase.getPurchaseToken());
            // A failure in any of these three writes is only logged, and the flag and dialog still
            // follow.
            try{
                sharedPref.setPurchasedOrderId(purchase.getOrderId());
                sharedPref.setPurchasedProductId(purchase.getProducts().toString());
                //purchase time in milliseconds since the epoch
                sharedPref.setPurchasedDateTime(purchase.getPurchaseTime());
            }catch (Exception e){
                e.printStackTrace();
            }


            if(purchase.isAutoRenewing()) {
                sharedPref.setSubsProUser(Boolean.TRUE);

                // The acknowledgement result can arrive off the main thread, so the dialog is
                // built through runOnUiThread.
                SubscriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionActivity.this);

                            builder.setTitle("     Purchase is successful");

                            builder.setMessage("You have purchased the pro version successfully. Now you can use all the pro features and ads free experience of this app as long as your subscription is active. \nTHANK YOU FOR YOUR PURCHASE");

                            // Pressing OK also dismisses the dialog, so onDismiss runs as well.
                            // Both paths end in finish(), with no DashboardActivity step even when
                            // the screen came from the splash.
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if(proSuccessAlertDialog!= null && proSuccessAlertDialog.isShowing()){
                                        proSuccessAlertDialog.dismiss();
                                    }
                                    finish();
                                }
                            });

                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if(proSuccessAlertDialog!= null && proSuccessAlertDialog.isShowing()){
                                        proSuccessAlertDialog.dismiss();

                                    }
                                    finish();
                                }
                            });

                            proSuccessAlertDialog = builder.create();
                            proSuccessAlertDialog.show();

                            // Set only after show() succeeds, and from then on handlePurchase2
                            // drops further purchases.
                            isSuccessMessageShown = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else{
                // Same dialog flow as the subscription branch, with the lifetime message and the
                // lifetime flag.
                sharedPref.setInAppProUser(Boolean.TRUE);

                SubscriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionActivity.this);

                            builder.setTitle("     Purchase is successful");

                            builder.setMessage("You have purchased the Pro Version successfully for LifeTime. Now you can use all the pro features and ads free experience of this app. \nTHANK YOU FOR YOUR PURCHASE");

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(proSuccessAlertDialog!= null && proSuccessAlertDialog.isShowing()){
                                        proSuccessAlertDialog.dismiss();
                                    }
                                    finish();
                                }
                            });

                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if(proSuccessAlertDialog!= null && proSuccessAlertDialog.isShowing()){
                                        proSuccessAlertDialog.dismiss();
                                    }
                                    finish();
                                }
                            });

                            proSuccessAlertDialog = builder.create();
                            proSuccessAlertDialog.show();

                            // Set only after show() succeeds, which blocks any second success
                            // dialog.
                            isSuccessMessageShown = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    /**
     * Anchored to the content root, so it needs no particular view in the layout.
     */
    public void showSnackbar(String msg){
            snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Changes the current subscription to productID, using the last purchase token stored in
     * SharedPref as the old purchase. If that token is the empty string, nothing is launched and
     * no message is shown. The matching product's first offer token is used.
     * IMMEDIATE_AND_CHARGE_FULL_PRICE switches plans at once and charges the new plan's full price
     * now. The outcome arrives in initiatePurchase's listener.
     */
    private void upgradeOrDowngrade(String productID){
        String purchaseToken = sharedPref.getPurchaseToken();

        if(!purchaseToken.equals("")){
            // We can use BillingFlowParams.SubscriptionUpdateParams for subscription upgrade

            for(ProductDetails subsProductDetails: subsProductDetailsList){

                if(subsProductDetails.getProductId().equals(productID)){
                    // Build ProductDetailsParams object
                    String offerToken = subsProductDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(subsProductDetails)
                                            .setOfferToken(offerToken)
                                            .build()))
                            .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldPurchaseToken(purchaseToken)
                                    .setReplaceProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                                    .build())
                            .build();


                    // Launch billing flow
                    BillingResult responses = billingClient.launchBillingFlow(SubscriptionActivity.this, flowParams);
                }
            }
        }

    }
    private void hideSystemUI() {
        // On API 30 and above, only the navigation bar is hidden and content is drawn behind the
        // system bars. A swipe shows the bars for a moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(android.view.WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Below API 30, the legacy flags hide both the status bar and the navigation bar.
            // Sticky immersive mode lets them reappear briefly on swipe, and the layout flags keep
            // content from resizing when they do.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Dialogs and focus changes can bring the system bars back, so immersive mode is reapplied
     * each time focus returns. The flags are read on each call, so becoming pro stops it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(!sharedPref.loadInAppProUser() && !sharedPref.loadSubsProUser()) {
            if (hasFocus) {
                hideSystemUI();
            }
        }
    }

    /**
     * For users without either pro flag and with a network, asks the main client for owned
     * purchases. This catches ones that finished outside a flow launched here, such as a pending
     * purchase that later completed. Both queries send matches to handlePurchase2, and only OK
     * responses are looked at.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!sharedPref.loadSubsProUser() && !sharedPref.loadInAppProUser()){

            if(isNetConnectionOn()){
                try{
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();

                    billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                //here in this list(checkpruchases), we will get only the product which has been purchased and valid
                                //if the subscription is paused or cancelled, that plan will not come in the list
                                for (Purchase purchase: list) {
                                    if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                                        if(!purchase.isAcknowledged()){
                                            // handlePurchase2 checks the state and acknowledgement
                                            // again itself, so these outer checks only narrow what
                                            // reaches it.
                                            handlePurchase2(purchase);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();

                    billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                for (Purchase purchase: list) {
                                    // The one-time list is passed through unfiltered, and
                                    // handlePurchase2's own checks decide what gets acknowledged.
                                    handlePurchase2(purchase);
                                }
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the cleanup that keeps delayed work and open windows from outliving the activity. A
     * dialog still showing when its activity is destroyed causes a leaked-window error.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Read by showPurchaseDetails in case its delayed call was already queued.
        isActivityFinishing = true;
        isToastShown = false;

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
        }

        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        if (customToast != null) {
            customToast.cancel();
        }

        if(proSuccessAlertDialog!= null && proSuccessAlertDialog.isShowing()){
            proSuccessAlertDialog.dismiss();
        }
    }

    /**
     * Shows the restored purchase, or a toast when purchasedDateTime is still -1. The time is
     * milliseconds since the epoch, printed by Date.toString in the device time zone. The state
     * prints as its integer code, for example 1 for PURCHASED, and the product prints as a list
     * string such as "[id]".
     */
    private void showPurchaseDetails() {
        if (activityReference.get() != null && !isActivityFinishing) {
            if (purchasedDateTime != -1L) {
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

    /**
     * Each call replaces customToast without cancelling the earlier toast, so onDestroy cancels
     * only the latest one.
     */
    private void showToast(String message){
            customToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            customToast.show();
    }
}
