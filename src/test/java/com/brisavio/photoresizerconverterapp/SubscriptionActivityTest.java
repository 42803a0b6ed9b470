/*
 * Drives the subscription and plans screens with products and purchases seeded through the billing
 * client's testing hooks. Each test then checks what the lists show, which pro flags SharedPref
 * reads back, and which activity or dialog ends up on top. The seeding happens before the activity
 * starts, so the screen's startup queries see it. AppDriver supplies launching, taps and screen
 * text.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
  /**
   * JUnit builds a new instance for each test, so every test gets its own driver and preference
   * reader; pref reads the same preferences the app writes.
   */
  private final AppDriver d = new AppDriver();
  private final SharedPref pref = new SharedPref(d.app);

  @After
  public void reset() {
    // Clears seeded products and purchases so later tests start with none.
    BillingClient.resetForTesting();
  }

  /**
   * Starts the app the way the launcher would. Whatever the first activity routes to is what ends
   * up on top.
   */
  private Activity launch() {
    return d.start(d.app.getPackageManager().getLaunchIntentForPackage(d.app.getPackageName()));
  }

  /**
   * Builds a purchase whose token is "tok-" plus the id and whose order id is GPA.7. It becomes
   * the only purchase reported for the given product type and is returned so a test can check its
   * acknowledgement.
   */
  private Purchase buy(String type, String id, boolean autoRenewing) throws Exception {
    Purchase p = new Purchase("{\"productId\":\"" + id + "\",\"purchaseToken\":\"tok-" + id
        + "\",\"orderId\":\"GPA.7\",\"purchaseTime\":1000,\"autoRenewing\":" + autoRenewing + "}", "");
    BillingClient.setPurchasesForTesting(type, Collections.singletonList(p));
    return p;
  }

  @Test
  public void plansFromTheDashboardAreListedAndATapStaysUnpaid() {
    // Three subscriptions and one one-time product; only the one-time product has a null last
    // argument.
    BillingClient.setProductsForTesting(Arrays.asList(
        new ProductDetails("photo_resizer_app_monthly_subs_id", "subs", "Monthly", "$1.99", "m"),
        new ProductDetails("photo_resizer_app_half_yearly_subs_id", "subs", "Half-yearly", "$7.99", "h"),
        new ProductDetails("photo_resizer_app_yearly_subs_id", "subs", "Yearly", "$12.99", "y"),
        new ProductDetails("photo_resizer_app_lifetime_id", "inapp", "Lifetime", "$24.99", null)));
    launch();
    // Options-menu item id 1 opens the plans screen from the dashboard.
    d.step("menu:1");
    Activity plans = d.top();
    assertEquals("\"Monthly\" \"$1.99\" \"Half-yearly\" \"$7.99\" \"Yearly\" \"$12.99\"",
        AppDriver.texts(d.find("recyclerview1")));
    assertEquals("\"Lifetime\" \"$24.99\"", AppDriver.texts(d.find("recyclerview2")));
    // No purchase is seeded, so tapping a subscription row and the lifetime row must leave the
    // same screen on top, with no dialog and no pro flag set.
    d.step("item:recyclerview1:2");
    d.step("item:recyclerview2:0");
    assertSame(plans, d.top());
    assertNull(d.dialog());
    assertFalse(pref.loadSubsProUser() || pref.loadInAppProUser());
  }

  @Test
  public void subscriptionPurchaseIsAcknowledgedAndSetsTheSubscriptionFlag() throws Exception {
    Purchase p = buy(BillingClient.ProductType.SUBS, "photo_resizer_app_yearly_subs_id", true);
    d.start(new Intent(d.app, SubscriptionActivity.class));
    assertTrue(p.isAcknowledged());
    assertTrue(pref.loadSubsProUser());
    assertFalse(pref.loadInAppProUser());
    assertTrue(AppDriver.texts(d.screen()).contains("as long as your subscription is active"));
    // Dismissing the success dialog finishes the activity, so nothing is left on the driver's
    // stack.
    d.step("OK");
    assertNull(d.top());
  }

  @Test
  public void lifetimePurchaseIsAcknowledgedAndSetsTheLifetimeFlag() throws Exception {
    Purchase p = buy(BillingClient.ProductType.INAPP, "photo_resizer_app_lifetime_id", false);
    d.start(new Intent(d.app, SubscriptionActivity.class));
    assertTrue(p.isAcknowledged());
    assertTrue(pref.loadInAppProUser());
    assertFalse(pref.loadSubsProUser());
    assertTrue(AppDriver.texts(d.screen()).contains("successfully for LifeTime"));
    // The stored product id is the string form of a one-element list.
    assertEquals("[photo_resizer_app_lifetime_id]", pref.getPurchasedProductId());
  }

  @Test
  public void offlineShowsNoInternetAndTheReloadText() {
    // A null active network makes the app see no connection.
    shadowOf(d.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    launch();
    d.step("menu:1");
    assertTrue(AppDriver.texts(d.screen()).contains("No Internet connection!"));
    d.step("OK");
    assertEquals("After connecting to the internet, click here to reload this page",
        AppDriver.texts(d.find("tvRestorePurchase")).replace("\"", ""));
    Activity first = d.top();
    // The reload link replaces the screen: the old instance is destroyed and a new
    // SubscriptionActivity is on top.
    d.step("tvRestorePurchase");
    assertTrue(first.isDestroyed());
    assertEquals(SubscriptionActivity.class, d.top().getClass());
  }

  @Test
  public void backGoesToTheDashboardOnlyWhenTheSplashOpenedThePlans() {
    // With both counters at 3, launching opens the plans screen, as the next assertion checks.
    d.app.getSharedPreferences("resizerSpFile", 0).edit()
        .putInt("StoreNoOfResult", 3).putInt("MainBackP", 3).commit();
    launch();
    assertEquals(SubscriptionActivity.class, d.top().getClass());
    d.step("back");
    Activity dashboard = d.top();
    assertEquals(DashboardActivity.class, dashboard.getClass());
    // The dashboard's "Not Now" prompt is dismissed first. Close on the reopened plans then
    // returns to that same dashboard instance rather than starting a new one.
    d.step("Not Now");
    d.step("menu:1");
    d.step("Close");
    assertSame(dashboard, d.top());
  }

  @Test
  public void proUserViewsThePurchasedDetails() throws Exception {
    buy(BillingClient.ProductType.INAPP, "photo_resizer_app_lifetime_id", false);
    // The first start acknowledges and records the purchase; after OK closes it, a second start
    // sees the pro flag and offers the details link.
    d.start(new Intent(d.app, SubscriptionActivity.class));
    d.step("OK");
    d.start(new Intent(d.app, SubscriptionActivity.class));
    d.step("You have already purchased the Pro Version. Click here to view the purchased details");
    String shown = AppDriver.texts(d.screen());
    assertTrue(shown, shown.contains("Product: [photo_resizer_app_lifetime_id]") && shown.contains("Order id: GPA.7"));
  }
}
