/*
 * Tests the resized photos and signatures gallery, and holds the static helpers that
 * PrintablePhotosTest also imports. save seeds a media-store image in a result folder, and name
 * reads the File behind a grid or list row. downloadType looks up the MIME type of a copy in
 * Downloads, sharedScheme and error read back the last share and a rename field error, and steps
 * feeds step strings to AppDriver in order. Each test either creates results through the editor or
 * seeds them with save. It then drives the view, share, rename, download, delete and resize-again
 * actions.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import java.io.File;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizedPhotosTest {
  final AppDriver driver = new AppDriver();

  @Before
  public void grant() {
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
  }

  /** A result row as the editor inserts it, modified at the given time. */
  static File save(String folder, String name, Bitmap.CompressFormat format, long modified) throws Exception {
    // The row is inserted with a relative path under Pictures/Photo_Resizer_App/<folder>/, then a
    // 40x30 bitmap is compressed through the returned URI at quality 90 in the requested format.
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
    values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Photo_Resizer_App/" + folder + "/");
    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    // try-with-resources closes the stream, so the compressed bytes are flushed before the
    // modification time is set below.
    try (OutputStream out = resolver.openOutputStream(uri)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 90, out);
    }
    // The File is rebuilt from the same relative path under external storage so setLastModified
    // can fix the ordering; callers pass distinct times such as 1000 and 2000 to decide which row
    // comes first.
    File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Photo_Resizer_App/" + folder + "/" + name);
    file.setLastModified(modified);
    return file;
  }

  static String name(AppDriver driver, String list, int pos) {
    // The adapter's items are cast to File; an adapter holding another item type would fail here.
    return ((File) ((AdapterView<?>) driver.find(list)).getAdapter().getItem(pos)).getName();
  }

  static String downloadType(String name) {
    // Filters Downloads by exact display name and returns the first row's MIME type, or null when
    // no copy with that name exists; the cursor is closed by try-with-resources.
    try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.MediaColumns.MIME_TYPE}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] {name}, null)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  static String sharedScheme(AppDriver driver) {
    // The last outside intent is read as a chooser whose EXTRA_INTENT holds the real share intent;
    // the scheme of its EXTRA_STREAM URI is returned, for example content.
    Intent share = driver.external.get(driver.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
    return ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme();
  }

  static String error(AppDriver driver) {
    return ((EditText) driver.find("etPdfRename")).getError().toString();
  }

  static void steps(AppDriver driver, String... steps) {
    // Steps run strictly in order, each acting on whatever screen the previous one left on top.
    for (String step : steps) driver.step(step);
  }

  @Test
  public void photosMadeByTheEditorAreListedNewestFirstAndServeEachAction() throws Exception {
    // An 80x60 JPEG in the cache is handed to the driver as the photo for the layoutPick step.
    driver.photo = new File(driver.app.getCacheDir(), "p.jpg");
    try (OutputStream out = new java.io.FileOutputStream(driver.photo)) {
      Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    driver.start(new Intent(driver.app, DashboardActivity.class));
    // Two results are produced, first at 40x30 and then with the width changed to 20, before going
    // back to the dashboard and opening the resized list.
    steps(driver, "layoutResizeNewPhoto", "layoutPick", "type:etWidth=40", "type:etHeight=30", "btnResizePhoto", "btnDone",
        "type:etWidth=20", "btnResizePhoto", "btnDone", "back", "layoutMyResizedPhotos");
    String newest = name(driver, "grid_view", 0);
    // The first grid name must sort after the second, which is what a newest-first list of the two
    // results gives here.
    assertTrue(newest.compareTo(name(driver, "grid_view", 1)) > 0);

    steps(driver, "item:grid_view:0", "layoutView");
    // The view intent is taken from the driver's record of started intents, then its target, its
    // photo mode and the path of the newest result are checked.
    Intent view = driver.started.get(driver.started.size() - 1);
    assertEquals(ImageView2Activity.class.getName(), view.getComponent().getClassName());
    assertEquals("photo", view.getStringExtra("photoOrSig"));
    assertTrue(view.getStringExtra("imagePath").endsWith(newest));

    steps(driver, "back", "item:grid_view:0", "layoutShare");
    assertEquals("content", sharedScheme(driver));

    steps(driver, "item:grid_view:0", "layoutDownload", "Yes Download");
    // The copy is checked on disk in external storage's Download folder and must be non-empty.
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/" + newest).length() > 0);
    assertEquals("Photo downloaded successfully", ShadowToast.getTextOfLatestToast());
    // A second download of the same file must report the duplicate and must not leave a progress
    // dialog showing.
    steps(driver, "layoutDownload", "Yes Download");
    assertEquals("This photo is already exists in the Download folder", ShadowToast.getTextOfLatestToast());
    assertFalse(driver.dialog() instanceof ProgressDialog);

    steps(driver, "layoutResizeAgain");
    // Resize again returns to the editor, carrying the yesRP marker and the chosen image path.
    assertTrue(driver.top() instanceof HomeActivity);
    assertEquals("yesRP", driver.top().getIntent().getStringExtra("fromResizedP"));
    assertTrue(driver.top().getIntent().getStringExtra("imagePath").endsWith(newest));
  }

  @Test
  public void signaturesTabListsViewsRenamesCopiesAndDeletes() throws Exception {
    save("Resized_Signatures", "old.png", Bitmap.CompressFormat.PNG, 1000);
    save("Resized_Signatures", "new.png", Bitmap.CompressFormat.PNG, 2000);
    driver.start(new Intent(driver.app, DashboardActivity.class));
    // tabSignatures switches the same grid_view to the Resized_Signatures folder.
    steps(driver, "layoutMyResizedPhotos", "tabSignatures");
    assertEquals("new.png", name(driver, "grid_view", 0));

    steps(driver, "item:grid_view:0", "layoutView");
    // Viewing from this tab passes sig instead of photo.
    assertEquals("sig", driver.top().getIntent().getStringExtra("photoOrSig"));

    // Row 1 is old.png; on this tab an empty name shows a field error on etPdfRename.
    steps(driver, "back", "item:grid_view:1", "layoutRename", "btnRenameOK");
    assertEquals("Please enter the title", error(driver));
    steps(driver, "type:etPdfRename=my sig", "btnRenameOK");
    assertEquals("Signature name changed successfully", ShadowToast.getTextOfLatestToast());
    // The space becomes an underscore, .png is kept, and the renamed file stays at row 1.
    assertEquals("my_sig.png", name(driver, "grid_view", 1));
    steps(driver, "item:grid_view:0", "layoutRename", "type:etPdfRename=mine", "btnRenameOK");
    assertEquals("mine.png", name(driver, "grid_view", 0));

    steps(driver, "item:grid_view:1", "layoutDownload", "Yes Download");
    assertEquals("image/png", downloadType("my_sig.png"));
    // The copy to Downloads must not leave a progress dialog on screen.
    assertFalse(driver.dialog() instanceof ProgressDialog);

    steps(driver, "iconCancel", "item:grid_view:0", "layoutDelete", "Yes delete");
    assertEquals("Signature deleted successfully", ShadowToast.getTextOfLatestToast());
    assertEquals(1, ((AdapterView<?>) driver.find("grid_view")).getCount());
  }

  @Test
  public void photosTabSortsByModificationRenamesKeepingTheExtensionAndCountsDeletes() throws Exception {
    // Modification times 3000, 1000 and 2000 give the order b.webp, a.jpg, c.png, so row 2 in the
    // steps below is c.png.
    save("Resized_Photos", "b.webp", Bitmap.CompressFormat.WEBP, 3000);
    save("Resized_Photos", "c.png", Bitmap.CompressFormat.PNG, 1000);
    save("Resized_Photos", "a.jpg", Bitmap.CompressFormat.JPEG, 2000);
    // The stored total starts at 3, so the delete below can be seen lowering it to 2.
    new SharedPref(driver.app).saveTotalResizedPhotos(3);
    driver.start(new Intent(driver.app, ResizedPhotoSigActivity.class));
    assertEquals("b.webp", name(driver, "grid_view", 0));
    assertEquals("a.jpg", name(driver, "grid_view", 1));

    // On the photos tab an empty name is reported by a toast rather than by a field error.
    steps(driver, "item:grid_view:2", "layoutRename", "btnRenameOK");
    assertEquals("The photo title is empty. Type the photo title then try", ShadowToast.getTextOfLatestToast());
    steps(driver, "item:grid_view:2", "layoutRename", "type:etPdfRename=trip", "btnRenameOK");
    // The new name trip keeps the original .png extension, and the file is renamed inside
    // Resized_Photos.
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Photo_Resizer_App/Resized_Photos/trip.png").exists());

    steps(driver, "item:grid_view:2", "layoutDownload", "Yes Download");
    assertEquals("image/png", downloadType("trip.png"));
    steps(driver, "iconCancel", "item:grid_view:0", "layoutDelete", "Yes delete");
    // Deleting row 0, b.webp, lowers the saved total from 3 to 2 and leaves two rows.
    assertEquals(2, new SharedPref(driver.app).loadTotalResizedPhotos());
    assertEquals(2, ((AdapterView<?>) driver.find("grid_view")).getCount());
  }
}
