/*
 * Exercises the printable-photos list under Robolectric. Files are written into the
 * Printable_Photos media folder with fixed modification times, and the app is started through
 * AppDriver. Step strings then drive taps, long presses, typing and dialog buttons, after which
 * the list, toasts, intents and media store are checked. Seeding and reading helpers are the
 * static members of ResizedPhotosTest, so both classes seed and read results the same way. Each
 * test gets a fresh driver, and the read-media permission is granted before any activity starts.
 */
package com.brisavio.photoresizerconverterapp;

import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.downloadType;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.error;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.name;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.save;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.sharedScheme;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintablePhotosTest {
  final AppDriver driver = new AppDriver();

  @Before
  public void grant() {
    // Runs before every test and ahead of any driver.start call, so the read-media permission is
    // already held when a screen first queries images.
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
  }

  @Test
  public void printablePhotosAreZoomedViewedSharedRenamedCopiedAndDeleted() throws Exception {
    // Modification times 1000 and 2000 make new.png the newer file, so the check below expects it
    // at row 0 of the newest-first list.
    save("Printable_Photos", "old.jpg", Bitmap.CompressFormat.JPEG, 1000);
    save("Printable_Photos", "new.png", Bitmap.CompressFormat.PNG, 2000);
    driver.start(new Intent(driver.app, DashboardActivity.class));
    steps(driver, "layoutMyPrintablePhotos");
    assertEquals("new.png", name(driver, "listViewMyPrintablePhotos", 0));

    steps(driver, "item:listViewMyPrintablePhotos:0");
    assertNotNull(((ImageView) driver.find("imgRes")).getDrawable());
    steps(driver, "iconCancel", "longitem:listViewMyPrintablePhotos:0", "layoutView");
    // The view action passes the full path under printableImagePath, so only the file-name suffix
    // is compared.
    assertTrue(driver.top().getIntent().getStringExtra("printableImagePath").endsWith("new.png"));
    steps(driver, "back", "longitem:listViewMyPrintablePhotos:0", "layoutShare");
    // A content scheme means the share intent inside the chooser carries a provider URI rather
    // than a file path.
    assertEquals("content", sharedScheme(driver));

    // Confirming with an empty field must leave the rename dialog up with a field error instead of
    // renaming.
    steps(driver, "longitem:listViewMyPrintablePhotos:0", "layoutRename", "btnRenameOK");
    assertEquals("Please enter the title", error(driver));
    steps(driver, "type:etPdfRename=my sheet", "btnRenameOK");
    assertEquals("Photo name changed successfully", ShadowToast.getTextOfLatestToast());
    // The typed space becomes an underscore, the .png extension is kept, and the renamed file is
    // still row 0.
    assertEquals("my_sheet.png", name(driver, "listViewMyPrintablePhotos", 0));

    steps(driver, "longitem:listViewMyPrintablePhotos:0", "layoutDownload", "Yes Download");
    assertEquals("image/png", downloadType("my_sheet.png"));
    assertEquals("Photo downloaded successfully", ShadowToast.getTextOfLatestToast());
    // Toasts are counted before the repeat, so the check below proves the second download shows
    // exactly one new toast, and that it is the duplicate warning.
    int toasts = shadowOf(driver.app).getShownToasts().size();
    steps(driver, "layoutDownload", "Yes Download");
    assertEquals(toasts + 1, shadowOf(driver.app).getShownToasts().size());
    assertEquals("This photo is already exists in the Download folder", ShadowToast.getTextOfLatestToast());

    // Row 1 is old.jpg, the older file; deleting it should leave a single row.
    steps(driver, "iconCancel", "longitem:listViewMyPrintablePhotos:1", "layoutDelete", "Yes delete");
    assertEquals("Photo deleted successfully", ShadowToast.getTextOfLatestToast());
    assertEquals(1, ((AdapterView<?>) driver.find("listViewMyPrintablePhotos")).getCount());
  }

  @Test
  public void topRowIsHighlightedWhenAskedAndAnEmptyListSaysSo() throws Exception {
    Intent intent = new Intent(driver.app, MyPrintablePhotosActivity.class);
    driver.start(intent);
    // Nothing is seeded yet, so the first start shows the empty-list text.
    assertEquals("No printable photo copies found", ((TextView) driver.find("tvEmpty")).getText().toString());

    save("Printable_Photos", "a.jpg", Bitmap.CompressFormat.JPEG, 1000);
    save("Printable_Photos", "b.jpg", Bitmap.CompressFormat.JPEG, 2000);
    // The same intent is reused with the highlight extra added; only row 0 gets the highlight
    // colour, and row 1 keeps a transparent title background.
    driver.start(intent.putExtra("topItemToHighlight", "yes"));
    AdapterView<?> list = (AdapterView<?>) driver.find("listViewMyPrintablePhotos");
    assertEquals(Color.parseColor("#CBDEB3"), ((ColorDrawable) list.getChildAt(0).findViewById(R.id.customImgTitle).getBackground()).getColor());
    assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.customImgTitle).getBackground()).getColor());
  }

  @Test
  public void aFailedCopyClosesTheProgressDialogAndTellsTheError() throws Exception {
    save("Printable_Photos", "a.jpg", Bitmap.CompressFormat.JPEG, 1000);
    // A plain file where the Download folder should be: the media store cannot make the copy.
    new File(Environment.getExternalStorageDirectory(), "Download").createNewFile();
    driver.start(new Intent(driver.app, MyPrintablePhotosActivity.class));
    steps(driver, "longitem:listViewMyPrintablePhotos:0", "layoutDownload", "Yes Download");
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    // The failure path must also dismiss the progress dialog, so the topmost dialog may no longer
    // be a ProgressDialog.
    assertFalse(driver.dialog() instanceof ProgressDialog);
  }
}
