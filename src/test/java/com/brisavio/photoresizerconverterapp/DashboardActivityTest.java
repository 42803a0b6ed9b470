/*
 * Drives DashboardActivity end to end under Robolectric with native graphics through AppDriver,
 * which starts activities, performs named steps on views or dialog buttons, and records the
 * intents that were started. Each test sets SharedPref values or permissions first, opens the
 * dashboard, and checks which screen or outside intent a step leads to, which dialog appears, and
 * which preferences are left afterwards. The @Before step writes an 80×60 JPEG, so an editor image
 * of width 80 shows that this photo reached it.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import com.theartofdev.edmodo.cropper.CropImage;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest {
  /**
   * Prefix that opens reports for an outside store-page intent: the action name, a space, then the
   * data URI up to the package id.
   */
  private static final String PLAY = "VIEW https://play.google.com/store/apps/details?id=";
  private final AppDriver driver = new AppDriver();
  /**
   * Reads the same preferences the app writes, so tests can set counters before open and check
   * them afterwards.
   */
  private final SharedPref pref = new SharedPref(driver.app);
  private Activity dashboard;

  @Before
  public void photo() throws Exception {
    driver.photo = new File(driver.app.getCacheDir(), "photo.jpg");
    try (FileOutputStream os = new FileOutputStream(driver.photo)) {
      Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
    }
  }

  private void open() {
    dashboard = driver.start(new Intent(driver.app, DashboardActivity.class));
  }

  private void steps(String... steps) {
    for (String s : steps) driver.step(s);
  }

  private String shown() {
    return AppDriver.texts(driver.screen());
  }

  /** The first intent started by the steps: its screen, or the action and data of an outside one. */
  private String opens(String... steps) {
    // Remembers how many intents were already started, so the one these steps start is found by
    // its index rather than by being last.
    int n = driver.started.size();
    steps(steps);
    Intent i = driver.started.get(n);
    // A chooser wraps the real intent; unwrapping it lets the share and mail cases report SEND or
    // SENDTO.
    if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT);
    // If the steps opened a screen, close it and let the driver settle, so the next case starts
    // again from the dashboard.
    if (driver.top() != dashboard) {
      driver.top().finish();
      driver.settle();
    }
    // In-app screens report their short class name without the leading dot, so .HomeActivity
    // becomes HomeActivity; outside intents report the action without the android.intent.action.
    // prefix, plus a space and the data if there is any.
    return i.getComponent() != null ? i.getComponent().getShortClassName().substring(1)
        : i.getAction().replace("android.intent.action.", "") + (i.getData() == null ? "" : " " + i.getData());
  }

  private String imagePath() {
    // The editor is HomeActivity, and it receives the path in its imagePath extra.
    assertEquals(HomeActivity.class, driver.top().getClass());
    return driver.top().getIntent().getStringExtra("imagePath");
  }

  @Test
  public void launchGoesFromSplashToDashboard() {
    // Starts from the launcher intent, so the splash activity runs first and must finish itself on
    // the way to the dashboard.
    Activity top = driver.start(driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName()));
    assertEquals(DashboardActivity.class, top.getClass());
    assertTrue(driver.log.contains("finished SplashActivity3"));
  }

  @Test
  public void tilesDrawerAndMenuOpenTheirTargets() {
    open();
    // Each pair is a step name and what opens should report; tiles, drawer items and overflow menu
    // entries (menu:n) are listed separately even when they share a target.
    String[][] cases = {{"layoutMyResizedPhotos", "ResizedPhotoSigActivity"}, {"layoutMyResizedPdfs", "PdfsActivity"},
        {"layoutMyPrintablePhotos", "MyPrintablePhotosActivity"}, {"layoutConverter", "ConverterActivity"},
        {"layoutGoToHome", "HomeActivity"}, {"navSeeImages", "ResizedPhotoSigActivity"}, {"navMyPdfs", "PdfsActivity"},
        {"navRemoveAds", "SubscriptionActivity"}, {"navMyPrintablePhotos", "MyPrintablePhotosActivity"},
        {"navShare", "SEND"}, {"navRate", PLAY + "com.brisavio.photoresizerconverterapp"},
        {"navMoreApps", "MoreAppsActivity"}, {"navAbout", "AboutActivity"}, {"navCont", "HelpActivity"},
        {"navInfo", "AboutActivity"}, {"navConverter", "ConverterActivity"}, {"navSettings", "SettingsActivity"},
        {"menu:1", "SubscriptionActivity"}, {"menu:2", "SEND"}, {"menu:3", PLAY + "com.brisavio.photoresizerconverterapp"},
        {"menu:4", "MoreAppsActivity"}};
    // The step name doubles as the assertion message, so a failure names the step that caused it.
    for (String[] c : cases) assertEquals(c[0], c[1], opens(c[0]));
  }

  @Test
  public void pickedPhotoIsCroppedAndOpenedInTheEditor() {
    // Only the media permission is granted, so picking goes ahead instead of showing the
    // permission dialog that the denied-permissions test expects.
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    open();
    steps("layoutResizeNewPhoto", "layoutPick");
    assertEquals(80, BitmapFactory.decodeFile(imagePath()).getWidth());
  }

  @Test
  public void takenPhotoIsSavedCroppedAndOpenedInTheEditor() {
    shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
    open();
    steps("layoutResizeNewPhoto", "layoutTake");
    // The camera path writes into the app's external Pictures folder; exactly one file there means
    // exactly one capture was kept.
    File[] taken = new File(driver.app.getExternalFilesDir("Pictures"), "Photo_Resizer_App/Normal_Photos").listFiles();
    assertEquals(1, taken.length);
    assertTrue(taken[0].getName().matches("normal_photo_\\d+\\.jpg"));
    // The same byte length as the fixture file shows that the captured photo was copied unchanged.
    assertEquals(driver.photo.length(), taken[0].length());
    assertEquals(80, BitmapFactory.decodeFile(imagePath()).getWidth());
  }

  @Test
  public void photoTakenWhileTheDashboardIsRecreatedStillGoesToTheCropper() {
    shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
    // No fixture photo here; the camera result is delivered by hand to a recreated activity.
    driver.photo = null;
    open();
    steps("layoutResizeNewPhoto", "layoutTake");
    // The last outside intent is the camera request, and its output URI must survive recreation.
    Uri output = driver.external.get(driver.external.size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Bundle state = new Bundle();
    ((DashboardActivity) dashboard).onSaveInstanceState(state);
    Activity recreated = Robolectric.buildActivity(DashboardActivity.class).setup(state).get();
    // The recreated activity must still know the saved output URI and send it to the cropper under
    // the crop request code.
    shadowOf(recreated).callOnActivityResult(976, Activity.RESULT_OK, null);
    IntentForResult crop = shadowOf(recreated).getNextStartedActivityForResult();
    assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
    assertEquals(output, crop.intent.getData());
  }

  @Test
  public void rotationKeepsTheAspectRatioSetting() {
    // Set before the activity runs and checked after a recreate, so neither creation may reset it.
    pref.setAspectRatio(true);
    Robolectric.buildActivity(DashboardActivity.class).setup().recreate();
    assertTrue(pref.loadAspectRatio());
  }

  @Test
  public void offlineTileShowsNetworkDialogWhoseProButtonOpensPlans() {
    ConnectivityManager cm = driver.app.getSystemService(ConnectivityManager.class);
    // With a disconnected network, the resize and home tiles show the offline dialog instead of
    // opening anything.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    open();
    driver.step("layoutResizeNewPhoto");
    assertTrue(shown().contains("No Internet connection!"));
    // The dialog's Pro button leads to the plans screen, and after coming back, the home tile
    // shows the same dialog again.
    assertEquals("SubscriptionActivity", opens("Get Pro Version"));
    driver.step("layoutGoToHome");
    assertTrue(shown().contains("No Internet connection!"));
  }

  @Test
  public void exitDialogNoStaysYesResetsFormatsAndFinishes() {
    // Non-default formats and quality make it possible to see the Yes path reset to JPG only and
    // quality 90.
    pref.setPNG(true);
    pref.setPDF(true);
    pref.setWebp(true);
    pref.setJPG(true);
    pref.setQuality(40);
    open();
    // back opens the exit dialog, and No closes it while keeping the dashboard on top.
    steps("back", "btnExitNo");
    assertNull(driver.dialog());
    assertEquals(dashboard, driver.top());
    steps("back", "btnExitYes");
    // Yes finishes the dashboard, leaving no activity.
    assertNull(driver.top());
    assertFalse(pref.loadPNG() || pref.loadPDF() || pref.loadWebp());
    assertTrue(pref.loadJPG());
    assertEquals(90, pref.loadQuality());
    assertEquals(1, pref.getMainBackPress());
  }

  @Test
  public void exitPromotesANotInstalledAppAtItsBackPressCounts() {
    // A stored back-press count of 3 makes the exit dialog promote another app: its name is shown,
    // and its install button opens a store page for a package sharing the app's prefix.
    pref.mySharedPref.edit().putInt("MainBackP", 3).apply();
    open();
    driver.step("back");
    assertTrue(((TextView) driver.find("tvAppName")).getText().length() > 0);
    assertTrue(opens("btnAppInstall").startsWith(PLAY + "com.brisavio."));
    // Set to 151 before Yes, the count still reads 1 afterwards.
    pref.mySharedPref.edit().putInt("MainBackP", 151).apply();
    steps("btnExitYes");
    assertEquals(1, pref.getMainBackPress());
  }

  @Test
  public void lifetimeProUserGetsThePlainExitDialogAtAPromoCount() {
    // A lifetime purchase turns off the promotion even at count 3, leaving only the two plain
    // buttons.
    pref.setInAppProUser(true);
    pref.mySharedPref.edit().putInt("MainBackP", 3).apply();
    open();
    driver.step("back");
    assertEquals("\"Yes, exit\" \"No, stay\"", shown());
  }

  @Test
  public void sharePopupAtItsCountSharesAndCounts() {
    // A stored result count of 42 shows the share popup on open; btnNow sends a share and moves
    // the count to 43.
    pref.mySharedPref.edit().putInt("StoreNoOfResult", 42).apply();
    open();
    assertEquals("SEND", opens("btnNow"));
    assertEquals(43, pref.getNumOfResultShowing());
    assertNull(driver.dialog());
  }

  @Test
  public void lowStarRatingSendsFeedbackMail() {
    // A count of 1 shows the rating popup; a 2-star rating followed by btnNow asks why, and the
    // feedback path builds a mail.
    pref.mySharedPref.edit().putInt("StoreNoOfResult", 1).apply();
    shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
    open();
    steps("ivStar2", "btnNow");
    assertTrue(shown().contains("Why 2-star only?"));
    steps("Send feedback", "type:etFeedback=Too slow");
    int n = driver.started.size();
    driver.step("btnSend");
    // The mail intent is wrapped in a chooser.
    Intent mail = driver.started.get(n).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals("Feedback(Photo Resizer App)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    // The body lists the API level and each permission's granted state, with CAMERA granted and
    // media denied, and ends with the rating and the typed feedback.
    assertTrue(body, body.contains("Android API: 35") && body.contains("permission.CAMERA: Granted\n")
        && body.contains("permission.READ_MEDIA_IMAGES: Denied\n") && body.endsWith("Rating: 2\n\nYour feedback here: Too slow"));
    // The count goes from 1 to 2, and a low rating does not mark the app as rated.
    assertEquals(2, pref.getNumOfResultShowing());
    assertFalse(pref.loadAlreadyRated());
    assertNull(driver.dialog());
  }

  @Test
  public void highStarsAndAlreadyRatedMarkTheAppRated() {
    pref.mySharedPref.edit().putInt("StoreNoOfResult", 1).apply();
    open();
    // Five stars open the app's store page at once and mark the app as rated.
    assertEquals(PLAY + "com.brisavio.photoresizerconverterapp", opens("ivStar5"));
    assertTrue(pref.loadAlreadyRated());
    // Clearing the flag and setting the count to 3 brings the popup back for the already-rated
    // path, where Yes marks the app rated again and moves the count from 3 to 4.
    pref.storeAlreadyRated(false);
    pref.mySharedPref.edit().putInt("StoreNoOfResult", 3).apply();
    open();
    steps("btnAlreadyRated", "Yes");
    assertTrue(pref.loadAlreadyRated());
    assertEquals(4, pref.getNumOfResultShowing());
  }

  // Rules
  @Test
  public void popupsFollowTheResultCounters() {
    // Each case is the result count, the NRS100CRS counter, and text the dialog must contain,
    // where empty means no dialog. With NRS100CRS 0, counts 0 and 4 show nothing, 5 shows the
    // rating popup and 15 the share popup. With NRS100CRS 1, count 18 shows the rating popup and
    // count 1 nothing. With NRS100CRS 2, count 18 shows nothing.
    String[][] cases = {{"0", "0", ""}, {"4", "0", ""}, {"5", "0", "Rate Now"}, {"15", "0", "Share this App"},
        {"18", "1", "Rate Now"}, {"1", "1", ""}, {"18", "2", ""}};
    for (String[] c : cases) {
      pref.mySharedPref.edit().putInt("StoreNoOfResult", Integer.parseInt(c[0]))
          .putInt("NRS100CRS", Integer.parseInt(c[1])).apply();
      open();
      String seen = driver.dialog() == null ? "" : shown();
      assertTrue(c[0] + "/" + c[1] + ": " + seen, c[2].isEmpty() ? seen.isEmpty() : seen.contains(c[2]));
      // A shown popup is closed with Not now before the count is checked.
      if (!seen.isEmpty()) driver.step("btnNotNow");
      // A popup that was shown adds 1 to the count, and no popup leaves it unchanged.
      assertEquals(Integer.parseInt(c[0]) + (seen.isEmpty() ? 0 : 1), pref.getNumOfResultShowing());
      dashboard.finish();
      driver.settle();
    }
    // Once the app is rated, count 1 shows no popup.
    pref.storeAlreadyRated(true);
    pref.mySharedPref.edit().putInt("StoreNoOfResult", 1).putInt("NRS100CRS", 0).apply();
    open();
    assertNull(driver.dialog());
    // A count of 100 at finish resets the result count to 0 and adds 1 to the 100-crossed counter.
    pref.mySharedPref.edit().putInt("StoreNoOfResult", 100).apply();
    dashboard.finish();
    driver.settle();
    assertEquals(0, pref.getNumOfResultShowing());
    assertEquals(1, pref.getNumberOfResultShowing100Crossed());
  }

  @Test
  public void deniedPermissionsShowTheSettingsDialog() {
    open();
    steps("layoutResizeNewPhoto", "layoutPick");
    // Without the media permission, picking shows the settings dialog, whose button opens this
    // app's details settings page.
    assertTrue(shown().startsWith("\"Need permissions\" \"This app needs permissions to select photo"));
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.brisavio.photoresizerconverterapp",
        opens("Go to Settings"));
    steps("layoutResizeNewPhoto", "layoutTake");
    assertTrue(shown().startsWith("\"Need permissions\""));
    // Cancel on the camera permission dialog closes it and shows a toast saying camera permissions
    // are needed.
    driver.step("Cancel");
    assertNull(driver.dialog());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must grant camera permissions"));
  }

  @Test
  public void cropResultPaths() throws Exception {
    open();
    // A cancelled crop shows the No photo selected toast.
    shadowOf(dashboard).callOnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
    assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());
    // A cancelled result for a different request code also shows a toast, bringing the total to
    // two.
    shadowOf(dashboard).callOnActivityResult(9891, Activity.RESULT_CANCELED, null);
    assertEquals(2, shadowOf(driver.app).getShownToasts().size());
    // driver.put stores the fixture under DCIM/Camera and returns its URI; the editor then gets a
    // real file path ending in that folder and file name.
    Intent cropped = new Intent().setData(driver.put(driver.photo, "DCIM/Camera"));
    shadowOf(dashboard).callOnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, cropped);
    driver.settle();
    assertTrue(imagePath().endsWith("DCIM/Camera/photo.jpg"));
    assertTrue(new File(imagePath()).isFile());
  }
}
