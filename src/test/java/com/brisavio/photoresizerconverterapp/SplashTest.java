/*
 * Tests the launch path, where SplashActivity3 routes to the plans or the dashboard according to
 * two stored counters, purchases and connectivity, and SplashActivity opens the editor. counters
 * writes both counts straight into the resizerSpFile preferences before each splash is built. next
 * advances the main looper by a given time and returns the activity the splash started, or null.
 * Billing test purchases are reset after each test.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
  private final AppDriver d = new AppDriver();
  private final SharedPref pref = new SharedPref(d.app);

  @After
  public void reset() {
    BillingClient.resetForTesting();
  }

  private void counters(int results, int backPresses) {
    // commit writes synchronously, so the splash built next reads these values.
    d.app.getSharedPreferences("resizerSpFile", 0).edit()
        .putInt("StoreNoOfResult", results).putInt("MainBackP", backPresses).commit();
  }

  private SplashActivity3 splash() {
    return Robolectric.buildActivity(SplashActivity3.class).setup().get();
  }

  /** What the splash has opened {@code ms} later, or null. */
  private Intent next(SplashActivity3 splash, int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    return shadowOf(splash).getNextStartedActivity();
  }

  @Test
  public void launchRestoresLifetimePurchaseAndSkipsThePlans() throws Exception {
    counters(3, 3);
    // An acknowledged lifetime purchase makes the launch restore pro and store its token; it goes
    // to the dashboard even with counters that reach the plans when unpaid.
    BillingClient.setPurchasesForTesting(BillingClient.ProductType.INAPP, Collections.singletonList(new Purchase(
        "{\"productId\":\"photo_resizer_app_lifetime_id\",\"purchaseToken\":\"tok-1\",\"acknowledged\":true}", "")));
    d.start(d.app.getPackageManager().getLaunchIntentForPackage(d.app.getPackageName()));
    assertEquals(DashboardActivity.class, d.top().getClass());
    assertTrue(pref.loadInAppProUser());
    assertEquals("tok-1", pref.getPurchaseToken());
  }

  @Test
  public void unpaidLaunchRoutesByItsCounters() {
    // Each case is the results count, the back-press count, and 1 when the plans screen is
    // expected; of these pairs only 3,3 and 5,149 reach the plans.
    int[][] cases = {{3, 3, 1}, {5, 149, 1}, {3, 4, 0}, {2, 3, 0}, {40, 150, 0}};
    for (int[] c : cases) {
      counters(c[0], c[1]);
      Intent next = next(splash(), 4000);
      // The plans screen gets cameFromWhichAct set to fromSplash, while the dashboard gets no such
      // extra.
      assertEquals(c[2] == 1 ? SubscriptionActivity.class.getName() : DashboardActivity.class.getName(),
          next.getComponent().getClassName());
      assertEquals(c[2] == 1 ? "fromSplash" : null, next.getStringExtra("cameFromWhichAct"));
    }
    assertFalse(pref.loadInAppProUser());
    assertFalse(pref.loadSubsProUser());
  }

  @Test
  public void offlineLaunchGoesToDashboardSoonerForFrequentUsers() {
    // With no active network, 16 results open the dashboard within 2 s, while 15 results need a
    // further 2 s.
    shadowOf(d.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    counters(16, 3);
    assertEquals(DashboardActivity.class.getName(), next(splash(), 2000).getComponent().getClassName());
    counters(15, 3);
    SplashActivity3 splash = splash();
    // The same splash is idled twice, so the second call covers 2000 to 4000 ms after start.
    assertNull(next(splash, 2000));
    assertEquals(DashboardActivity.class.getName(), next(splash, 2000).getComponent().getClassName());
  }

  @Test
  public void appOpenSplashOpensTheEditorOnce() {
    d.start(new Intent(d.app, SplashActivity.class));
    assertEquals(HomeActivity.class, d.top().getClass());
    d.step("back");
    assertEquals(SplashActivity.class, d.top().getClass());
    // Going back from the editor must not start it again, so exactly one editor intent is
    // recorded.
    assertEquals(1, d.started.stream().filter(i -> i.getComponent().getClassName().equals(HomeActivity.class.getName())).count());
  }
}
