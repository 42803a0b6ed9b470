/*
 * Robolectric tests of the two PDF lists. PdfsActivity reads the fixed
 * Documents/Photo_Resizer_PDFs folder. PdfsActivity2 works on a folder chosen through the "OPEN"
 * step, whose path the test sets in driver.pdfFolder. pdfs() writes small PDF-like files, names()
 * reads the row labels back from the adapter, and last() takes the newest intent sent outside the
 * app. The tests check list order, highlighting, the view and share intents and their content,
 * renaming with validation, deleting, the check for the wrong folder and that the chosen folder is
 * reused.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfsTest {
  private final AppDriver driver = new AppDriver();
  /**
   * The content Uri prefix of rows from the fixed folder; the rest of the Uri is the file's path
   * under external storage.
   */
  private static final String PROVIDER = "content://com.brisavio.photoresizerconverterapp.fileprovider/external/";

  @Before
  public void setUp() {
    // Granted before every test.
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
  }

  /**
   * Writes each name under external storage Documents/dir, overwriting any existing file. The
   * content starts with '%', which the open checks read back through the resolver.
   */
  private static File pdfs(String dir, String... names) throws Exception {
    File folder = new File(Environment.getExternalStorageDirectory(), "Documents/" + dir);
    folder.mkdirs();
    for (String n : names) Files.write(new File(folder, n).toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
    return folder;
  }

  private List<String> names(String list) {
    AdapterView<?> view = (AdapterView<?>) driver.find(list);
    List<String> out = new ArrayList<>();
    // A list with no adapter yields an empty list rather than throwing.
    for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) out.add(row(view, i).getText().toString());
    return out;
  }

  private static TextView row(AdapterView<?> list, int i) {
    // A new row view is built with no convertView each time, so each read reflects the adapter's
    // binding for that position.
    return list.getAdapter().getView(i, null, list).findViewById(R.id.pdfFilePath);
  }

  private Intent last() {
    return driver.external.get(driver.external.size() - 1);
  }

  @Test
  public void dashboardTileListsPdfsAndOpensAndSharesOne() throws Exception {
    pdfs("Photo_Resizer_PDFs", "a.pdf", "b.pdf");
    driver.start(new Intent(driver.app, DashboardActivity.class));
    driver.step("layoutMyResizedPdfs");
    assertTrue(driver.top() instanceof PdfsActivity);
    // b.pdf is listed before a.pdf, so row 1 is a.pdf and row 0 is b.pdf.
    assertEquals(List.of("b.pdf", "a.pdf"), names("list_view_pdf"));
    driver.step("item:list_view_pdf:1");
    driver.step("layoutView");
    Intent view = last();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("application/pdf", view.getType());
    assertEquals(PROVIDER + "Documents/Photo_Resizer_PDFs/a.pdf", view.getData().toString());
    try (InputStream in = driver.app.getContentResolver().openInputStream(view.getData())) {
      assertEquals('%', in.read());
    }
    driver.step("item:list_view_pdf:0");
    driver.step("layoutShare");
    // Share goes out wrapped in a chooser, so the ACTION_SEND intent sits under EXTRA_INTENT.
    Intent share = last().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(PROVIDER + "Documents/Photo_Resizer_PDFs/b.pdf", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }

  @Test
  public void emptyFolderSaysNoPdfAndTheTopRowIsHighlightedOnRequest() throws Exception {
    driver.start(new Intent(driver.app, PdfsActivity.class));
    // An empty folder shows the empty text instead of rows.
    assertEquals("No pdf found", ((TextView) driver.find("tvEmpty")).getText().toString());
    pdfs("Photo_Resizer_PDFs", "a.pdf", "b.pdf");
    driver.start(new Intent(driver.app, PdfsActivity.class).putExtra("topItemToHighlight", "yes"));
    AdapterView<?> list = (AdapterView<?>) driver.find("list_view_pdf");
    // With topItemToHighlight set to "yes", only row 0 gets the 0xFFCBDEB3 background; row 1 stays
    // transparent (0).
    assertEquals(0xFFCBDEB3, ((ColorDrawable) row(list, 0).getBackground()).getColor());
    assertEquals(0, ((ColorDrawable) row(list, 1).getBackground()).getColor());
  }

  @Test
  public void renameRejectsAnEmptyNameAndKeepsPdf() throws Exception {
    File folder = pdfs("Photo_Resizer_PDFs", "a.pdf");
    driver.start(new Intent(driver.app, PdfsActivity.class));
    driver.step("item:list_view_pdf:0");
    driver.step("layoutRename");
    // OK with an empty field sets the error and renames nothing.
    driver.step("btnRenameOK");
    assertEquals("Please enter the file name", ((EditText) driver.find("etPdfRename")).getError().toString());
    driver.step("type:etPdfRename=my trip");
    driver.step("btnRenameOK");
    assertEquals("PDF name changed successfully", ShadowToast.getTextOfLatestToast());
    // "my trip" becomes my_trip.pdf: the space turns into an underscore and .pdf is added.
    assertEquals(List.of("my_trip.pdf"), List.of(folder.list()));
    assertEquals(List.of("my_trip.pdf"), names("list_view_pdf"));
  }

  @Test
  public void deleteRemovesTheTappedRow() throws Exception {
    File folder = pdfs("Photo_Resizer_PDFs", "a.pdf", "b.pdf", "c.pdf");
    driver.start(new Intent(driver.app, PdfsActivity.class));
    // The rows read c, b, a, so row 1 is b.pdf, and only that file goes.
    driver.step("item:list_view_pdf:1");
    driver.step("layoutDelete");
    driver.step("Yes delete");
    assertEquals(List.of("c.pdf", "a.pdf"), names("list_view_pdf"));
    assertFalse(new File(folder, "b.pdf").exists());
  }

  private int rowOf(String name) {
    // Rows are found by name because no order is asserted for this list; a missing name gives -1.
    return names("pdfListView").indexOf(name);
  }

  @Test
  public void pickedFolderListsPdfsAndOpensSharesRenamesDeletes() throws Exception {
    File folder = pdfs("Photo_Resizer_App/Resized_Pdfs", "a.pdf", "b.pdf", "notes.txt");
    driver.start(new Intent(driver.app, PdfsActivity2.class));
    driver.step("OPEN");
    // notes.txt is not listed, so two rows remain.
    assertEquals(2, names("pdfListView").size());
    driver.step("item:pdfListView:" + rowOf("a.pdf"));
    driver.step("layoutView");
    assertEquals("application/pdf", last().getType());
    try (InputStream in = driver.app.getContentResolver().openInputStream(last().getData())) {
      assertEquals('%', in.read());
    }
    driver.step("item:pdfListView:" + rowOf("a.pdf"));
    driver.step("layoutShare");
    Uri shared = ((Intent) last().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared Uri carries the path encoded, so the file name follows "%2F".
    assertTrue(shared.toString().endsWith("%2Fa.pdf"));
    driver.step("btnCancel");

    driver.step("item:pdfListView:" + rowOf("a.pdf"));
    driver.step("layoutRename");
    driver.step("type:etPdfRename=trip");
    driver.step("btnRenameOK");
    assertTrue(new File(folder, "trip.pdf").exists());
    // Rows tapped after a refresh act on the refreshed list.
    driver.step("item:pdfListView:" + rowOf("b.pdf"));
    driver.step("layoutDelete");
    driver.step("Yes delete");
    assertEquals(List.of("trip.pdf"), names("pdfListView"));
    assertFalse(new File(folder, "b.pdf").exists());
  }

  @Test
  public void onlyTheResizedPdfsFolderIsAcceptedAndItIsReusedOnTheNextStart() throws Exception {
    pdfs("Photo_Resizer_App/Resized_Pdfs", "a.pdf");
    // This is the folder the picker returns. Plain Documents is rejected with the toast.
    driver.pdfFolder = "Documents";
    driver.start(new Intent(driver.app, PdfsActivity2.class));
    driver.step("OPEN");
    assertEquals("Wrong folder selected. Please select the correct folder", ShadowToast.getTextOfLatestToast());
    driver.pdfFolder = "Documents/Photo_Resizer_App/Resized_Pdfs";
    driver.step("btnEmpty");
    driver.step("OPEN");
    driver.step("btnBack");
    // Starting again opens no picker dialog and lists the saved folder straight away.
    driver.start(new Intent(driver.app, PdfsActivity2.class));
    assertNull(driver.dialog());
    assertEquals(List.of("a.pdf"), names("pdfListView"));
  }
}
