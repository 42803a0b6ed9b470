/*
 * Robolectric tests of the photo editor screen, driven through AppDriver by step strings that name
 * a view id, a list item ("item:list:index"), typed text ("type:id=value") or a button label. The
 * tests prepare inputs, either a JPEG written by photo() or prefs set through SharedPref, and then
 * run the flows. They check the results through the files saved under the external storage
 * folders, MediaStore rows, SharedPref counters, started intents and dialogs. Settings set through
 * pref after the editor starts still change the next resize, so they take effect at resize time.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import com.brisavio.photoresizerconverterapp.host.ShadowPdfDocument;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfDocument.class)
public class HomeActivityTest {
  /**
   * JUnit builds a new instance for each test, so every test gets its own driver, and pref is
   * built over that driver's application.
   */
  private final AppDriver driver = new AppDriver();
  private final SharedPref pref = new SharedPref(driver.app);
  /**
   * Only the rating test and doneShowsRating use this field; the other tests keep a local
   * reference.
   */
  private HomeActivity home;

  /**
   * eraseColor fills every pixel, so the pixel checks in the sheet test can tell a copy from the
   * white background.
   */
  private static Bitmap bitmap(int w, int h, int color) {
    Bitmap bp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bp.eraseColor(color);
    return bp;
  }

  /**
   * Each call rewrites the same photo.jpg at 800x600, so its path stays the same from call to call
   * and compress-only output keeps 800x600.
   */
  private File photo() throws Exception {
    File file = new File(driver.app.getCacheDir(), "photo.jpg");
    try (OutputStream os = new FileOutputStream(file)) {
      bitmap(800, 600, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, os);
    }
    return file;
  }

  /** The editor as the dashboard hands it the cropped photo. */
  private HomeActivity editor() throws Exception {
    return (HomeActivity) driver.start(new Intent(driver.app, HomeActivity.class).putExtra("imagePath", photo().getPath()));
  }

  /**
   * A success dialog left open by an earlier resize is closed with btnDone first, so that the
   * typed text reaches the editor fields. An empty string leaves a field empty.
   */
  private void resize(String width, String height, String button) {
    if (driver.dialog() != null) driver.step("btnDone");
    driver.step("type:etWidth=" + width);
    driver.step("type:etHeight=" + height);
    driver.step(button);
  }

  /**
   * A folder that does not exist gives an empty array, so count checks can assert 0. Sorting by
   * path is what lets newest take the last entry as the latest save.
   */
  private static File[] saved(String folder) {
    File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
    if (files == null) return new File[0];
    Arrays.sort(files);
    return files;
  }

  private static File newest(String folder) {
    File[] files = saved("Pictures/Photo_Resizer_App/" + folder);
    // If the folder is empty, the index is -1 and this throws, so call it only after something was
    // saved.
    return files[files.length - 1];
  }

  /**
   * inJustDecodeBounds reads only the header and allocates no pixels; the result looks like
   * "400x300".
   */
  private static String size(File file) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), o);
    return o.outWidth + "x" + o.outHeight;
  }

  @Test
  public void resizesThePickedPhotoIntoTheMediaStore() throws Exception {
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    // This is the image the driver supplies when the flow asks to pick a photo.
    driver.photo = photo();
    driver.start(new Intent(driver.app, DashboardActivity.class));
    driver.step("layoutResizeNewPhoto");
    driver.step("layoutPick");
    HomeActivity home = (HomeActivity) driver.top();
    resize("400", "300", "btnResizePhoto");
    // RELATIVE_PATH must match with its trailing slash. Exactly one row is expected, a .jpg by
    // default, decoding to 400x300.
    try (Cursor c = driver.app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media.DATA}, MediaStore.Images.Media.RELATIVE_PATH + "=?",
        new String[] {"Pictures/Photo_Resizer_App/Resized_Photos/"}, null)) {
      assertEquals(1, c.getCount());
      c.moveToFirst();
      assertTrue(c.getString(0).endsWith(".jpg"));
      assertEquals("400x300", size(new File(c.getString(0))));
    }
    assertTrue(((TextView) home.successDialog.findViewById(R.id.tvResultSize)).getText().toString().contains("400x300"));
    driver.step("imgResult");
    assertTrue(home.resImageDialog.isShowing());
    driver.step("iconCancel");
    assertFalse(home.resImageDialog.isShowing());
    // After one result, the result-showing count and the total-resized count are both 1 and the
    // top-image highlight flag is set.
    assertEquals(1, pref.getNumOfResultShowing());
    assertEquals(1, pref.loadTotalResizedPhotos());
    assertTrue(pref.loadTopImageToHighlight());
  }

  @Test
  public void resizesASignature() throws Exception {
    editor();
    resize("300", "100", "btnResizeSignature");
    // Signatures go to their own folder and leave Resized_Photos empty.
    assertEquals("300x100", size(newest("Resized_Signatures")));
    assertEquals(0, saved("Pictures/Photo_Resizer_App/Resized_Photos").length);
  }

  @Test
  public void savesAPrintableSheetAndDoneAsksForARating() throws Exception {
    HomeActivity home = editor();
    resize("500", "400", "btnPrintablePhotos");
    // The first page-size entry gives a 1240x1748 sheet, which is A6 at 300 dpi as worked out in
    // the sheet test.
    driver.step("item:select_dialog_listview:0");
    driver.step("Save");
    assertEquals("1240x1748", size(newest("Printable_Photos")));
    assertTrue(home.successDialog.isShowing());
    // Done on the success dialog opens the rating popup, which is recognised by btnNow; "Not now"
    // closes it and leaves no dialog.
    driver.step("btnDone");
    assertTrue(driver.dialog().findViewById(R.id.btnNow) != null);
    driver.step("btnNotNow");
    assertNull(driver.dialog());
  }

  @Test
  public void writesAOnePagePdfOfTheSettingsPageSize() throws Exception {
    // A6 is 105x148 mm, which at 72 points per inch is about 297.6x419.5 points, inside the 0.5
    // tolerance of 298x420.
    pref.setPDF(true);
    pref.setA6Size(true);
    HomeActivity home = editor();
    resize("400", "300", "btnResizePhoto");
    // The folder PdfsActivity lists.
    File[] pdfs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Photo_Resizer_PDFs").listFiles();
    assertEquals(1, pdfs.length);
    try (PDDocument pdf = Loader.loadPDF(pdfs[0])) {
      assertEquals(1, pdf.getNumberOfPages());
      assertEquals(298, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
      assertEquals(420, pdf.getPage(0).getMediaBox().getHeight(), 0.5);
    }
    // With PDF output there is no image to view, so the view-result button is hidden.
    assertEquals(View.GONE, home.successDialog.findViewById(R.id.btnViewResult).getVisibility());
  }

  @Test
  public void opensTheOriginalAndTheResultInTheViewers() throws Exception {
    editor();
    driver.step("imgOriginal");
    // driver.started records started intents, so the last entry is the viewer just opened. photo()
    // below rewrites the same file and returns the same path.
    Intent original = driver.started.get(driver.started.size() - 1);
    assertEquals(ImageViewActivity3.class.getName(), original.getComponent().getClassName());
    assertEquals(photo().getPath(), original.getStringExtra("imgPaths"));
    driver.step("back");
    resize("400", "300", "btnResizePhoto");
    driver.step("btnViewResult");
    Intent result = driver.started.get(driver.started.size() - 1);
    assertEquals(ImageViewActivity.class.getName(), result.getComponent().getClassName());
    assertEquals("compressed", result.getStringExtra("originalOrCompressed"));
    // The result viewer gets a content Uri under "imgUri"; decoding it confirms the 400 px width.
    Bitmap shown = BitmapFactory.decodeStream(driver.app.getContentResolver().openInputStream(result.getParcelableExtra("imgUri")));
    assertEquals(400, shown.getWidth());
  }

  @Test
  public void resizesAgainFromThePhotosList() throws Exception {
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    // Seeds one 600x400 red JPEG into Resized_Photos so the grid has a first item to resize again.
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, "Old.jpg");
    values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Photo_Resizer_App/Resized_Photos/");
    Uri uri = driver.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    try (OutputStream os = driver.app.getContentResolver().openOutputStream(uri)) {
      bitmap(600, 400, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, os);
    }
    driver.start(new Intent(driver.app, ResizedPhotoSigActivity.class));
    driver.step("item:grid_view:0");
    driver.step("layoutResizeAgain");
    HomeActivity home = (HomeActivity) driver.top();
    assertEquals("yesRP", home.getIntent().getStringExtra("fromResizedP"));
    resize("60", "40", "btnResizePhoto");
    // The folder now holds the seeded photo plus the new result.
    assertEquals(2, saved("Pictures/Photo_Resizer_App/Resized_Photos").length);
    assertEquals("60x40", size(newest("Resized_Photos")));
  }

  @Test
  public void withoutAPhotoTheActionsAskForOne() throws Exception {
    driver.photo = photo();
    // No imagePath extra here, so the editor starts without a photo.
    driver.start(new Intent(driver.app, HomeActivity.class));
    driver.step("btnPrintablePhotos");
    assertEquals("Please select a photo first", ShadowToast.getTextOfLatestToast());
    // driver.external records intents sent outside the app. The picker request goes out, and the
    // photo it returns then shows 800x600 in the original info.
    assertEquals(Intent.ACTION_GET_CONTENT, driver.external.get(0).getAction());
    assertNull(driver.dialog());
    assertTrue(((TextView) driver.find("tvOriginalInfo")).getText().toString().contains("800x600"));
  }

  @Test
  public void modeAndFormatChoices() throws Exception {
    editor();
    pref.setResizeOnly(true);
    pref.setPNG(true);
    // Resize-only with PNG keeps the typed 400x300 and writes a .png file.
    resize("400", "300", "btnResizePhoto");
    File resizeOnly = newest("Resized_Photos");
    assertEquals("400x300", size(resizeOnly));
    assertTrue(resizeOnly.getName().endsWith(".png"));
    pref.setResizeOnly(false);
    pref.setCompressOnly(true);
    pref.setPNG(false);
    pref.setWebp(true);
    // Compress-only accepts empty size fields, keeps 800x600 and follows the chosen format, so the
    // output is .webp and, on the next run, .jpeg.
    resize("", "", "btnResizePhoto");
    assertTrue(newest("Resized_Photos").getName().endsWith(".webp"));
    assertEquals("800x600", size(newest("Resized_Photos")));
    pref.setWebp(false);
    pref.setJPEG(true);
    resize("", "", "btnResizePhoto");
    assertTrue(newest("Resized_Photos").getName().endsWith(".jpeg"));
    pref.setJPEG(false);
    pref.setCompressOnly(false);
    pref.setResizeOnly(true);
    resize("400", "300", "btnResizePhoto");
    // Baseline size of a resize-only result; with quality 5 and neither mode flag set, the same
    // 400x300 file must come out smaller.
    long atFull = newest("Resized_Photos").length();
    pref.setResizeOnly(false);
    pref.setQuality(5);
    resize("400", "300", "btnResizePhoto");
    assertTrue(newest("Resized_Photos").length() < atFull);
  }

  @Test
  public void heightFollowsWidthWithTheAspectRatio() throws Exception {
    pref.setAspectRatio(true);
    HomeActivity home = editor();
    // With the aspect ratio kept, width 200 on an 800x600 photo gives a height of 200*600/800 =
    // 150, filled into etHeight.
    resize("200", "", "btnResizePhoto");
    assertEquals("150", ((EditText) home.findViewById(R.id.etHeight)).getText().toString());
    assertEquals("200x150", size(newest("Resized_Photos")));
  }

  @Test
  public void emptyOrZeroSizeShowsAnErrorAndSavesNothing() throws Exception {
    HomeActivity home = editor();
    EditText width = home.findViewById(R.id.etWidth), height = home.findViewById(R.id.etHeight);
    resize("", "300", "btnResizePhoto");
    assertEquals("Please enter the width", width.getError().toString());
    // Clearing the error makes the next assertion prove that the printable button set a new one
    // for width 0.
    width.setError(null);
    resize("0", "300", "btnPrintablePhotos");
    assertEquals("Please enter the width", width.getError().toString());
    resize("400", "", "btnResizePhoto");
    assertEquals("Please enter the height", height.getError().toString());
    // No case gets past validation: no dialog, no file, and the counter stays 0.
    assertNull(driver.dialog());
    assertEquals(0, saved("Pictures/Photo_Resizer_App/Resized_Photos").length);
    assertEquals(0, pref.loadTotalResizedPhotos());
  }

  @Test
  public void pageSizesParseAndTheSheetHoldsAsManyCopiesAsFit() {
    DatabaseHelper db = new DatabaseHelper(driver.app).open();
    Cursor c = db.fetchPrintablePageSize();
    // The do-while reads before it moves, so it relies on the cursor already sitting on its first
    // row. Column 1 is the page label parsed by composePrintableSheet.
    assertEquals(10, c.getCount());
    do {
      assertTrue(HomeActivity.composePrintableSheet(bitmap(100, 100, Color.RED), c.getString(1)) != null);
    } while (c.moveToNext());
    c.close();
    db.close();
    // A6 at 300 dpi: 1240x1748; 500x400 copies with 20 px gaps fit 2 across, 4 down.
    Bitmap sheet = HomeActivity.composePrintableSheet(bitmap(500, 400, Color.RED), "A6(width, height=10.5 cm x 14.8 cm)");
    assertEquals(1240, sheet.getWidth());
    assertEquals(1748, sheet.getHeight());
    // Copies sit at a 20 px margin with a pitch of 520 across and 420 down. Two columns need
    // 20+2*520 = 1060 ≤ 1240, and four rows need 20+4*420 = 1700 ≤ 1748. The last copy ends at x =
    // 1039, y = 1679; x = 1100, the margin and the strip below row four stay white.
    assertEquals(Color.RED, sheet.getPixel(20 + 520 + 499, 20 + 3 * 420 + 399));
    assertEquals(Color.WHITE, sheet.getPixel(1100, 30));
    assertEquals(Color.WHITE, sheet.getPixel(10, 10));
    assertEquals(Color.WHITE, sheet.getPixel(30, 20 + 4 * 420 + 5));
    // An image wider than the 1240 px sheet, or a label without the cm dimensions, gives null.
    assertNull(HomeActivity.composePrintableSheet(bitmap(1300, 100, Color.RED), "A6(width, height=10.5 cm x 14.8 cm)"));
    assertNull(HomeActivity.composePrintableSheet(bitmap(10, 10, Color.RED), "Letter"));
  }

  /** Shows the success dialog as the printable save does and taps Done; true when the rating popup opened. */
  private boolean doneShowsRating(DoneAdDispatcher dispatcher) {
    // run() shows the success dialog the way the printable save does, and Done is then tapped. The
    // success dialog must stay open exactly when the rating popup opened. Dismissing the latest
    // dialog leaves a clean state for the next round.
    dispatcher.run();
    home.successDialog.findViewById(R.id.btnDone).performClick();
    Dialog latest = ShadowDialog.getLatestDialog();
    boolean rating = latest.isShowing() && latest.findViewById(R.id.btnNow) != null;
    assertEquals(rating, home.successDialog.isShowing());
    latest.dismiss();
    return rating;
  }

  @Test
  public void doneShowsTheRatingPopupOnlyAtTheFirstThreeResultsUntilRated() {
    // Built straight through Robolectric rather than the driver. One printable save runs before
    // the dispatcher wraps a handler for the same bitmap.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Bitmap bp = bitmap(100, 100, Color.RED);
    home.savePrintablePhotos(bp);
    DoneAdDispatcher dispatcher = new DoneAdDispatcher(new PrintableSaveHolder(new HomeActivity.PrintablePhotoHandler(home, bp, null)));
    // The popup shows on the first round, not while rated, again on the third round and not on the
    // fourth. After the 100-crossed flag is stored, it stays hidden. The interstitial on Done
    // stays on until the user is pro.
    assertTrue(doneShowsRating(dispatcher));
    pref.storeAlreadyRated(true);
    assertFalse(doneShowsRating(dispatcher));
    pref.storeAlreadyRated(false);
    assertTrue(doneShowsRating(dispatcher));
    assertFalse(doneShowsRating(dispatcher));
    pref.editResultShowing();
    pref.storeNumberOfResultShowing100Crossed();
    assertFalse(doneShowsRating(dispatcher));
    assertTrue(home.isInsAdToShowOnDone());
    pref.setSubsProUser(true);
    assertFalse(home.isInsAdToShowOnDone());
  }
}
