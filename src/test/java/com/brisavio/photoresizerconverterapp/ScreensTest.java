/*
 * Drives the smaller screens end to end: the unit converter, settings and their effect on the
 * editor's output, about in free and pro states, help mail, more apps and the shared toolbar menu.
 * Each test gets a new AppDriver and a SharedPref on the same application. The helpers open the
 * dashboard and take one drawer entry, read text and check boxes by id, and return the last
 * outside intent the driver recorded. pick chooses a dropdown item by clicking its view and firing
 * the latest popup's listener. BillingClient test purchases are reset after every test, so one
 * test's purchases do not reach the next.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import com.brisavio.photoresizerconverterapp.host.ShadowPdfDocument;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private static final String PLAY = "https://play.google.com/store/apps/";
  private final AppDriver driver = new AppDriver();
  /**
   * Built during field initialisation from the driver's application, so it reads and writes
   * preferences on the same application the screens run in.
   */
  private final SharedPref pref = new SharedPref(driver.app);

  @After
  public void tearDown() {
    BillingClient.resetForTesting();
  }

  /**
   * Returns the top activity after the drawer step, so callers can check which screen the entry
   * opened.
   */
  private Activity dashboardThen(String entry) {
    driver.start(new Intent(driver.app, DashboardActivity.class));
    driver.step(entry);
    return driver.top();
  }

  private String text(String id) {
    return ((TextView) driver.find(id)).getText().toString();
  }

  private boolean checked(String id) {
    return ((CheckBox) driver.find(id)).isChecked();
  }

  private Intent last() {
    // Outside intents are recorded in order, so the last one belongs to the step just taken.
    return driver.external.get(driver.external.size() - 1);
  }

  /**
   * Clicking the dropdown view shows a PopupMenu; its click listener is then called directly with
   * the item of the given id, without touching the menu's own views.
   */
  private static void pick(Activity a, int dropDown, int item) {
    a.findViewById(dropDown).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
  }

  @Test
  public void converterTurnsCmIntoPixelsAndAsksForAValue() {
    assertTrue(dashboardThen("navConverter") instanceof ConverterActivity);
    driver.step("btnConvert");
    // An empty field only gives a toast; the value 10 then converts to 1181, the same as the
    // table's cm-to-pixel row at 300 dpi, since 10 / 2.54 × 300 ≈ 1181.1.
    assertEquals("No value entered. Please enter the value", ShadowToast.getTextOfLatestToast());
    driver.step("type:etFrom=10");
    driver.step("btnConvert");
    assertEquals("1181", text("etTo"));
  }

  @Test
  public void converterAtEachUnitPairAndDpi() {
    Activity a = driver.start(new Intent(driver.app, ConverterActivity.class));
    // Each row sets the from and to items, types the value, then tries dpi items 1 to 6 and joins
    // the six results. The numbers fit from items 1, 2, 3 as cm, pixel, inch and to items 1, 2, 3
    // as pixel, cm, inch. For example 600 px is 2 inch at 300 dpi and 6.25 inch at 96 dpi, while
    // rows without pixels give the same result at every dpi.
    String[][] cases = { // from item, to item, value, results at 300, 600, 450, 200, 150, 96 dpi
        {"1", "1", "10", "1181 2362 1772 787 591 378"},
        {"2", "2", "600", "5.08 2.54 3.39 7.62 10.16 15.88"},
        {"2", "3", "600", "2 1 1.33 3 4 6.25"},
        {"3", "1", "1.5", "450 900 675 300 225 144"},
        {"1", "3", "10", "3.94 3.94 3.94 3.94 3.94 3.94"},
        {"3", "2", "2", "5.08 5.08 5.08 5.08 5.08 5.08"}};
    for (String[] c : cases) {
      pick(a, R.id.layoutDropDownCmFrom, Integer.parseInt(c[0]));
      pick(a, R.id.layoutDropDownPixelTo, Integer.parseInt(c[1]));
      driver.step("type:etFrom=" + c[2]);
      List<String> out = new ArrayList<>();
      for (int dpi = 1; dpi <= 6; dpi++) {
        pick(a, R.id.layoutDpi, dpi);
        driver.step("btnConvert");
        out.add(text("etTo"));
      }
      // The message carries the item pair, so a failing row can be told apart.
      assertEquals(c[0] + c[1], c[3], String.join(" ", out));
    }
    // To item 2 with from item 1 puts cm on both sides, which the screen rejects with a toast
    // instead of converting.
    pick(a, R.id.layoutDropDownPixelTo, 2);
    pick(a, R.id.layoutDropDownCmFrom, 1);
    driver.step("btnConvert");
    assertEquals("Both the unit are same( cm to cm). Please change one of them", ShadowToast.getTextOfLatestToast());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(shadows = ShadowPdfDocument.class)
  public void settingsAreKeptAndTheEditorWritesWithThem() throws Exception {
    // The choices are made, the aspect ratio dialog is confirmed, and the screen is left and
    // reopened, so the checks below read restored state.
    dashboardThen("navSettings");
    driver.step("pdfBx");
    driver.step("a6PageSizeBx");
    ((SeekBar) driver.find("seekBar")).setProgress(40);
    driver.step("aspectRatioBx");
    driver.step("Yes  maintain");
    driver.step("btnBack");
    driver.step("navSettings");
    assertTrue(checked("pdfBx") && checked("a6PageSizeBx") && checked("aspectRatioBx") && !checked("jpgBx"));
    assertEquals("Quality: 40 %", text("txtQuality"));

    File photo = new File(driver.app.getCacheDir(), "photo.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // The editor opens on an 80x60 JPEG; with the aspect ratio kept, width 40 gives height 30, and
    // the PDF in Documents/Photo_Resizer_PDFs is then read back.
    driver.start(new Intent(driver.app, HomeActivity.class).putExtra("imagePath", photo.getPath()));
    driver.step("type:etWidth=40");
    driver.step("btnResizePhoto");
    assertTrue(AppDriver.texts(driver.screen()).contains("Resolution: 40x30"));
    File[] pdfs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
        "Photo_Resizer_PDFs").listFiles();
    try (PDDocument doc = Loader.loadPDF(pdfs[0])) {
      // An A6 page is 105 mm wide, about 297.6 points, so the first page is expected at 298 points
      // wide.
      assertEquals(298, doc.getPage(0).getMediaBox().getWidth(), 0);
    }
  }

  @Test
  public void eachSettingsGroupKeepsOneBoxAndTheAspectDialogCanBeCancelled() {
    driver.start(new Intent(driver.app, SettingsActivity.class));
    // The defaults hold one box per group: resize and compress, jpg and A4, with the aspect ratio
    // off.
    assertTrue(checked("resizeAndCompressBx") && checked("jpgBx") && checked("a4PageSizeBx") && !checked("aspectRatioBx"));
    String[][] groups = {{"resizeBx", "compressBx", "resizeAndCompressBx"},
        {"jpegBx", "pngBx", "webpBx", "pdfBx", "jpgBx"}, {"a3PageSizeBx", "a6PageSizeBx", "a4PageSizeBx"}};
    for (String[] group : groups) {
      for (String box : group) {
        driver.step(box);
        // Clicking a box must check it and uncheck every other box in its group; each group loop
        // ends on its last box, so those are the stored choices checked below.
        for (String other : group) assertEquals(box + " " + other, other.equals(box), checked(other));
      }
    }
    assertTrue(pref.loadResizeAndCompress() && !pref.loadCompressOnly() && !pref.loadResizeOnly());
    assertTrue(pref.loadJPG() && !pref.loadPDF() && !pref.loadPNG() && !pref.loadWebp() && !pref.loadJPEG());
    assertTrue(pref.loadA4Size() && !pref.loadA3Size() && !pref.loadA6Size());
    driver.step("aspectRatioBx");
    // Cancelling the aspect dialog leaves both the box and the stored flag off.
    driver.step("Cancel");
    assertFalse(checked("aspectRatioBx") || pref.loadAspectRatio());
  }

  @Test
  public void aboutShowsFreeTextsAndGetProOpensThePlans() {
    Activity a = dashboardThen("navAbout");
    assertEquals(a.getString(R.string.about_desc), text("descAbout"));
    assertEquals(a.getString(R.string.version_string), text("tvVersion"));
    // The pro icon is hidden for a free user.
    assertEquals(View.GONE, driver.find("ivProIcon").getVisibility());
    driver.step("Get Pro Version");
    assertTrue(driver.top() instanceof SubscriptionActivity);
  }

  @Test
  public void proUsersSeeProTextsAndTheirPurchaseDetails() throws Exception {
    pref.setInAppProUser(true);
    // A lifetime in-app purchase is faked, so the purchase details dialog has an order id to show.
    BillingClient.setPurchasesForTesting(BillingClient.ProductType.INAPP, List.of(new Purchase(
        "{\"productId\":\"photo_resizer_app_lifetime_id\",\"orderId\":\"GPA.7\",\"purchaseToken\":\"tok\"}", "")));
    Activity a = driver.start(new Intent(driver.app, AboutActivity.class));
    assertEquals(a.getString(R.string.about_desc_pro), text("descAbout"));
    assertEquals(a.getString(R.string.version_string_pro), text("tvVersion"));
    assertEquals(View.VISIBLE, driver.find("ivProIcon").getVisibility());
    driver.step("btnGetPro");
    assertTrue(AppDriver.texts(driver.screen()).contains("Order id: GPA.7"));
    driver.step("OK");

    // With purchases cleared and only the subscription flag set, the details button finds nothing,
    // shows a toast and clears the subscription flag.
    BillingClient.resetForTesting();
    pref.setInAppProUser(false);
    pref.setSubsProUser(true);
    driver.start(new Intent(driver.app, AboutActivity.class));
    driver.step("btnGetPro");
    assertEquals("No purchase found", ShadowToast.getTextOfLatestToast());
    assertFalse(pref.loadSubsProUser());
  }

  @Test
  public void helpMailsTheMessageWithDeviceDetails() {
    dashboardThen("navCont");
    driver.step("btnSendMsg");
    assertEquals("No message entered. Please write your message first", ShadowToast.getTextOfLatestToast());
    driver.step("type:etMessage=It crashes");
    driver.step("type:etSubject=Crash");
    driver.step("btnSendMsg");
    Intent mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("mailto:", mail.getDataString());
    assertEquals("Crash(Photo Resizer App)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    // The body must hold the API level line for the runtime's SDK 35 and a device line, and must
    // end with the typed message.
    assertTrue(body, body.contains("\nAndroid API: 35\nDevice: ") && body.endsWith("Your Message here: It crashes"));
    driver.step("btnBack");
    assertTrue(driver.top() instanceof DashboardActivity);
  }

  @Test
  public void helpWithoutSubjectNamesTheProPlan() {
    pref.setInAppProUser(true);
    driver.start(new Intent(driver.app, HelpActivity.class));
    driver.step("type:etMessage=Hi");
    driver.step("btnSendMsg");
    Intent mail = last().getParcelableExtra(Intent.EXTRA_INTENT);
    // An empty subject is replaced by a fixed text, and the body names the lifetime pro plan for
    // an in-app pro user.
    assertEquals("No subjects(Photo Resizer App)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" Pro(Lifetime)\n"));
  }

  @Test
  public void moreAppsHidesInstalledAppsAndLinksEachToPlay() {
    PackageInfo diary = new PackageInfo();
    diary.packageName = "com.brisavio.diarywithlock";
    // Only this package is registered as installed, so its row is the one expected to be hidden.
    shadowOf(driver.app.getPackageManager()).installPackage(diary);
    dashboardThen("navMoreApps");
    String[] apps = {"Qr qrbarcodescannermakerapp", "Typing typingspeedtestapp", "AgeCalc agecalculatorapp",
        "Diary diarywithlock", "PdfMaker imagetopdfconverterandscanner", "MathSpeed mathscalculationboosterapp",
        "CompTest computerknowledgetestapp", "PdfViewer pdfreaderviewerapp", "Calc scientificcalculator",
        "BmiCalc bmicalculatorapp", "AudioRec audiovoicerecorderapp", "WaterRem waterdrinkreminderapp"};
    for (String app : apps) {
      String[] p = app.split(" ");
      // Each app's layout row is visible except the installed one, and its button opens the store
      // details page for that package.
      assertEquals(p[0], p[0].equals("Diary") ? View.GONE : View.VISIBLE, driver.find("layout" + p[0] + "App").getVisibility());
      driver.step("btn" + p[0] + "App");
      assertEquals(PLAY + "details?id=com.brisavio." + p[1], last().getDataString());
    }
    driver.step("btnViewAllApps");
    assertEquals(PLAY + "developer?id=BrisaVio", last().getDataString());
  }

  @Test
  public void drawerInfoOpensAboutAndEachToolbarMenuWorks() {
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    assertTrue(dashboardThen("navInfo") instanceof AboutActivity);
    pref.storeResultShowing();
    // The share, rate, plans and more-apps entries are checked from the toolbar menu of each
    // listed screen.
    for (Class<?> screen : new Class<?>[] {PdfsActivity.class, ConverterActivity.class,
        SettingsActivity.class, AboutActivity.class, HelpActivity.class}) {
      Activity a = driver.start(new Intent(driver.app, screen));
      // The options menu is inflated into an empty PopupMenu Menu, so item titles can be read
      // without a toolbar.
      Menu menu = new PopupMenu(a, null).getMenu();
      a.onCreateOptionsMenu(menu);
      assertEquals("Share this App Rate this App More useful Apps",
          menu.getItem(1).getTitle() + " " + menu.getItem(2).getTitle() + " " + menu.getItem(3).getTitle());
      driver.step("menu:2");
      String share = ((Intent) last().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
      assertTrue(share.endsWith(PLAY + "details?id=com.brisavio.photoresizerconverterapp"));
      driver.step("menu:3");
      assertEquals(PLAY + "details?id=com.brisavio.photoresizerconverterapp", last().getDataString());
      driver.step("menu:1");
      assertTrue(driver.top() instanceof SubscriptionActivity);
      // The plans screen is finished and the driver settled, so the next menu step runs on the
      // screen under test again.
      driver.top().finish();
      driver.settle();
      driver.step("menu:4");
      assertTrue(driver.top() instanceof MoreAppsActivity);
    }
    pref.setInAppProUser(true);
    Menu menu = new PopupMenu(driver.top(), null).getMenu();
    driver.start(new Intent(driver.app, AboutActivity.class)).onCreateOptionsMenu(menu);
    // With pro set, the About menu inflates only three items.
    assertEquals(3, menu.size());
  }
}
