/*
 * Exercises the resized-photo grid and the three image viewers under Robolectric with native
 * graphics, so JPEG and PNG encoding and pixel reads are real. The photo helper writes a 40x20
 * image with a red top-left quarter and a chosen EXIF orientation, and redAt checks which corner
 * that quarter landed in after display. The pinch helpers send a two-finger gesture to an
 * ImageView and read back the horizontal scale of its image matrix. Saving, naming and step
 * helpers come from ResizedPhotosTest, and setUp grants READ_MEDIA_IMAGES before each test.
 */
package com.brisavio.photoresizerconverterapp;

import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.error;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.name;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.save;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.sharedScheme;
import static com.brisavio.photoresizerconverterapp.ResizedPhotosTest.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import com.brisavio.photoresizerconverterapp.host.ShadowMediaImages;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class ViewersTest {
  AppDriver driver;

  @Before
  public void setUp() {
    driver = new AppDriver();
    shadowOf(driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
  }

  /** 40x20 black with a red top-left quarter, stored with the given EXIF orientation. */
  File photo(int orientation) throws Exception {
    // Red covers x 0 to 19 and y 0 to 9, which is exactly the top-left quarter of the 40x20 image.
    Bitmap bp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    bp.eraseColor(Color.BLACK);
    for (int x = 0; x < 20; x++) for (int y = 0; y < 10; y++) bp.setPixel(x, y, Color.RED);
    File file = new File(driver.app.getCacheDir(), "o" + orientation + ".jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bp.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    // The orientation tag is written into the saved file after encoding.
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
    exif.saveAttributes();
    return file;
  }

  /** Whether the red quarter sits at the right and bottom given, the opposite corner black. */
  static boolean redAt(Bitmap bp, boolean right, boolean bottom) {
    // For a 40x20 bitmap with right and bottom set, the sample is (37, 17) and the opposite probe
    // is (2, 2). The sample must be strongly red with little green, and the opposite probe must
    // have little red.
    int x = right ? bp.getWidth() - 3 : 2, y = bottom ? bp.getHeight() - 3 : 2;
    int far = bp.getPixel(bp.getWidth() - 1 - x, bp.getHeight() - 1 - y);
    return Color.red(bp.getPixel(x, y)) > 200 && Color.green(bp.getPixel(x, y)) < 60 && Color.red(far) < 60;
  }

  static Bitmap shown(AppDriver driver) {
    // Assumes the viewer's imageView holds a BitmapDrawable.
    return ((BitmapDrawable) ((ImageView) driver.find("imageView")).getDrawable()).getBitmap();
  }

  @Test
  public void olderScreenMigratesTheEditorsPhotosAndServesEachAction() throws Exception {
    // A file that does not decode is skipped; the photos after it are still copied.
    File bad = new File(driver.app.getCacheDir(), "bad.jpg");
    // Gets an image MIME type from its .jpg name when it is put into the media store, though its
    // bytes do not decode.
    Files.write(bad.toPath(), "not an image".getBytes());
    driver.put(bad, "Pictures/Photo_Resizer_App/Resized_Photos");
    save("Resized_Photos", "r.jpg", Bitmap.CompressFormat.JPEG, 1000);
    // The older folder starts with one photo, 1.jpeg.
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_Photos");
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, "1.jpeg"))) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    driver.start(new Intent(driver.app, ResizedImagesActivity.class));
    // After the screen opens, the decodable editor photo has been copied into the older folder
    // under a 13-digit .jpg name. The folder then holds two files, so the undecodable file was not
    // copied.
    assertEquals("1.jpeg", name(driver, "grid_view", 1));
    assertTrue(name(driver, "grid_view", 0).matches("\\d{13}\\.jpg"));
    assertEquals(2, dir.list().length);
    assertTrue(new File(dir, name(driver, "grid_view", 0)).length() > 0);

    // The view action opens ImageView2Activity, and the share action hands out a content URI
    // rather than a file path.
    steps(driver, "item:grid_view:0", "layoutView");
    assertTrue(driver.top() instanceof ImageView2Activity);
    steps(driver, "back", "item:grid_view:0", "layoutShare");
    assertEquals("content", sharedScheme(driver));

    // An empty title is refused with an error on the field. "my pic" is saved as my_pic.jpeg, with
    // the space replaced and the extension kept.
    steps(driver, "item:grid_view:1", "layoutRename", "btnRenameOK");
    assertEquals("Please enter the title", error(driver));
    steps(driver, "type:etPdfRename=my pic", "btnRenameOK");
    assertEquals("Photo name changed successfully", ShadowToast.getTextOfLatestToast());
    assertTrue(new File(dir, "my_pic.jpeg").exists());

    // Confirming the delete removes the copied photo, leaving only my_pic.jpeg.
    steps(driver, "item:grid_view:0", "layoutDelete", "Yes delete");
    assertEquals("Photo deleted successfully", ShadowToast.getTextOfLatestToast());
    assertEquals(1, dir.list().length);

    // A name another photo already has is refused rather than overwriting that photo.
    Files.write(new File(dir, "taken.jpg").toPath(), new byte[] {1});
    // With my_pic.jpeg and taken.jpg both present, renaming to "taken" fails and the folder still
    // holds both files.
    steps(driver, "item:grid_view:0", "layoutRename", "type:etPdfRename=taken", "btnRenameOK");
    assertEquals("Something went wrong. Please try again later", ShadowToast.getTextOfLatestToast());
    assertEquals(2, dir.list().length);
  }

  @Test
  public void editorOpensTheOriginalUprightAndTheResultByUriWithTheirMenus() throws Exception {
    // The driver answers the gallery request with this photo. Orientation 3 means a 180-degree
    // turn, so an upright display puts the red quarter at bottom-right.
    driver.photo = photo(3);
    driver.start(new Intent(driver.app, DashboardActivity.class));
    steps(driver, "layoutResizeNewPhoto", "layoutPick", "imgOriginal");
    assertTrue(driver.top() instanceof ImageViewActivity3);
    assertTrue(redAt(shown(driver), true, true));
    // Menu item 3 sends an ACTION_VIEW intent out of the app, recorded last in external.
    steps(driver, "menu:3");
    assertEquals(Intent.ACTION_VIEW, driver.external.get(driver.external.size() - 1).getAction());

    // Resizing to 20x10 and viewing the result must show that resolution and a 20-pixel-wide
    // drawable.
    steps(driver, "back", "type:etWidth=20", "type:etHeight=10", "btnResizePhoto", "btnViewResult");
    assertTrue(driver.top() instanceof ImageViewActivity);
    assertTrue(((TextView) driver.top().findViewById(R.id.tvPhotoSize)).getText().toString().endsWith("Resolution: 20x10"));
    assertEquals(20, ((ImageView) driver.top().findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
    // Menu item 2 opens a chooser whose wrapped intent carries text/plain.
    steps(driver, "menu:2");
    Intent send = driver.external.get(driver.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", send.getType());
  }

  @Test
  public void originalViewerTurnsEachExifOrientationUpright() throws Exception {
    // Orientations 5 to 8 swap the axes, so the shown width is 20 instead of 40. The corner
    // follows o % 4: for example, 6 (rotate 90 clockwise) gives 2, which is right and top. 7 gives
    // 3, which is right and bottom, and 8 gives 0, which is left and bottom.
    for (int o = 1; o <= 8; o++) {
      driver.start(new Intent(driver.app, ImageViewActivity3.class).putExtra("imgPaths", photo(o).getPath()));
      Bitmap bp = shown(driver);
      assertEquals("orientation " + o, o > 4 ? 20 : 40, bp.getWidth());
      assertTrue("orientation " + o, redAt(bp, o % 4 == 2 || o % 4 == 3, o % 4 == 3 || o % 4 == 0));
    }
  }

  /**
   * Builds one two-pointer event with both fingers on the view's horizontal centre line, span
   * apart. On a view of width w with span 200, the fingers sit at w/2 - 100 and w/2 + 100.
   */
  static void touch(View v, long down, long t, int action, float span) {
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
    for (int i = 0; i < 2; i++) {
      props[i] = new MotionEvent.PointerProperties();
      props[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = v.getWidth() / 2f + (i == 0 ? -span : span) / 2;
      coords[i].y = v.getHeight() / 2f;
      coords[i].pressure = 1;
    }
    v.dispatchTouchEvent(MotionEvent.obtain(down, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
  }

  /**
   * Sends a first finger down, then a second finger as pointer index 1. Five moves follow that
   * step the span linearly from 'from' to 'to', 20 ms apart, and the second finger lifts at 120
   * ms. Returns MSCALE_X of the image matrix afterwards.
   */
  static float pinch(ImageView v, float from, float to) {
    long t = android.os.SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f - from / 2, v.getHeight() / 2f, 0));
    // Pointer index 1 is packed into the action bits through ACTION_POINTER_INDEX_SHIFT.
    touch(v, t, t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, from);
    for (int i = 1; i <= 5; i++) touch(v, t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5);
    touch(v, t, t + 120, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, to);
    float[] values = new float[9];
    v.getImageMatrix().getValues(values);
    return values[Matrix.MSCALE_X];
  }

  @Test
  public void secondViewerShowsEachKindAndZoomsOnPinch() throws Exception {
    File sig = save("Resized_Signatures", "s.png", Bitmap.CompressFormat.PNG, 1000);
    driver.start(new Intent(driver.app, ImageView2Activity.class).putExtra("imagePath", sig.getPath()).putExtra("photoOrSig", "sig"));
    assertTrue(((TextView) driver.find("tvImgPath")).getText().toString().startsWith("The path where this signature saved is"));
    ImageView view = (ImageView) driver.find("imageView");
    // A pinch that does not change the span gives the fitted scale, used as the baseline.
    float fitted = pinch(view, 200, 200);
    // Doubling the span must zoom in by more than half again.
    assertTrue(pinch(view, 200, 400) > 1.5f * fitted);
    // Pinching in below the fitted size must bring the scale back to exactly the fitted value.
    assertEquals(fitted, pinch(view, 400, 180), 0.001f);

    File sheet = save("Printable_Photos", "p.jpg", Bitmap.CompressFormat.JPEG, 1000);
    // A printable sheet opened by path shows its file name as the title and hides the size line.
    driver.start(new Intent(driver.app, ImageView2Activity.class).putExtra("printableImagePath", sheet.getPath()));
    assertEquals("Photo Title: p.jpg", ((TextView) driver.find("tvImgTitle")).getText().toString());
    assertEquals(View.GONE, driver.find("tvPhotoSize").getVisibility());
    assertEquals(40, shown(driver).getWidth());
  }
}
