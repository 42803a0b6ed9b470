/*
 * Runs each activity the app starts through a Robolectric ActivityController kept on a stack that
 * only grows, and treats the top as the latest one not finishing or destroyed. Each launch records
 * the previous top as its caller. Every start and step ends in settle, which pumps the main looper
 * and takes queued activity starts, sending in-app ones back through launch and answering some
 * outside ones with results. It also destroys finishing activities and returns their results to
 * the caller that asked. Screen lookups and texts read whichever dialog is showing, else the top
 * activity.
 */
package com.brisavio.photoresizerconverterapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for the app under Robolectric: the media store and documents providers,
 * the gallery, camera and folder pickers (answered with {@link #photo} and {@link #pdfFolder}),
 * the system starting each activity the app starts and handing results back, and the user's taps.
 */
public final class AppDriver {
  public final Application app = RuntimeEnvironment.getApplication();
  /** Every intent the app started, in order; {@link #external} those that left the app. */
  public final List<Intent> started = new ArrayList<>();
  public final List<Intent> external = new ArrayList<>();
  /**
   * Plain-text trace of started and finished activities, outgoing intents, new toasts and new
   * dialogs' texts, in order.
   */
  public final List<String> log = new ArrayList<>();
  /**
   * Returned by the gallery and camera; while null, those requests get no answer.
   */
  public File photo;
  /**
   * Relative folder whose tree URI answers a folder-picker request.
   */
  public String pdfFolder = "Documents/Photo_Resizer_App/Resized_Pdfs";
  /**
   * Every controller launched, in launch order; entries are never removed, so top() skips finished
   * ones.
   */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /**
   * Activities started for a result through handle, mapped to the request, so their result can be
   * routed back when they finish.
   */
  private final Map<Activity, IntentForResult> callers = new HashMap<>();
  /**
   * Each activity mapped to the activity that was on top when it was launched.
   */
  private final Map<Activity, Activity> callerOf = new HashMap<>();
  /**
   * Counts of toasts and dialogs already written to the log.
   */
  private int toasts, dialogs;

  public AppDriver() {
    // as on a device, the public folders (Pictures, Documents, Download) lie in external storage
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    // The "media" authority serves the MediaStore URIs the app and put() use.
    Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    Robolectric.setupContentProvider(DocumentsStandIn.class, DocumentsStandIn.AUTHORITY);
    // Registering these lets implicit camera, home, PDF and send intents resolve to an activity.
    hostApp("com.android.camera/.Camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
    hostApp("com.android.launcher/.Launcher", Intent.ACTION_MAIN, null, Intent.CATEGORY_HOME);
    hostApp("com.android.pdfviewer/.Viewer", Intent.ACTION_VIEW, "application/pdf");
    hostApp("com.android.mail/.Compose", Intent.ACTION_SEND, "*/*");
  }

  /** A system app for the action (its answers are played by {@link #handle}). */
  private void hostApp(String component, String action, String type, String... categories) {
    ComponentName name = ComponentName.unflattenFromString(component);
    IntentFilter filter = new IntentFilter(action);
    // Implicit intents passed to startActivity only match filters that carry CATEGORY_DEFAULT.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    try {
      if (type != null) filter.addDataType(type);
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new IllegalStateException(e);
    }
    for (String category : categories) filter.addCategory(category);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
  }

  /**
   * The activity returned is the top after settling, which can differ from the one launched if it
   * finished or started another.
   */
  public Activity start(Intent intent) {
    launch(intent);
    settle();
    return top();
  }

  public Activity top() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      Activity a = stack.get(i).get();
      if (!a.isFinishing() && !a.isDestroyed()) return a;
    }
    return null;
  }

  /**
   * The most recently shown dialog that is still showing, or null.
   */
  public Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
    return null;
  }

  /**
   * Needs an explicit component, whose class is loaded by name. setup() takes the activity through
   * create, start and resume before the log entry is added.
   */
  private Activity launch(Intent intent) {
    Activity previous = top();
    try {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
      stack.add(controller);
      if (previous != null) callerOf.put(controller.get(), previous);
      controller.setup();
      log.add("started " + cls.getSimpleName());
      return controller.get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs the main looper past the app's delays, lets workers finish, and follows hand-offs. */
  public void settle() {
    // Each round advances one second of looper time, sleeps 20 ms of real time for worker threads,
    // then runs what they posted. A settle stops once a round changes nothing after round 6, so it
    // always runs at least 8 rounds and at most 40.
    for (int round = 0; round < 40; round++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      shadowOf(Looper.getMainLooper()).idle();
      boolean moved = false;
      IntentForResult next;
      // Drains every start queued since the last round, reading the queue through the shadow of
      // the first activity on the stack.
      while ((next = shadowOf(stack.get(0).get()).getNextStartedActivityForResult()) != null) {
        moved = true;
        handle(next);
      }
      for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
        Activity a = c.get();
        if (a.isFinishing() && !a.isDestroyed()) {
          moved = true;
          // Takes a finishing activity through pause, stop and destroy.
          c.pause().stop().destroy();
          IntentForResult request = callers.remove(a);
          Activity caller = callerOf.get(a);
          // A result is delivered only for starts made with a non-negative request code, and only
          // to a caller that still exists.
          if (request != null && request.requestCode >= 0 && caller != null && !caller.isDestroyed()) {
            shadowOf(caller).callOnActivityResult(request.requestCode,
                shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
          }
          log.add("finished " + a.getClass().getSimpleName());
        }
      }
      report();
      if (!moved && round > 6) return;
    }
  }

  /**
   * Caller is the top at handling time, which receives any answer.
   */
  private void handle(IntentForResult request) {
    Intent intent = request.intent;
    started.add(intent);
    Activity caller = top();
    // Because && binds tighter than ||, this is true for any component in the app's package or any
    // class named under com.theartofdev.
    if (intent.getComponent() != null
        && intent.getComponent().getPackageName().equals(app.getPackageName())
        || intent.getComponent() != null
        && intent.getComponent().getClassName().startsWith("com.theartofdev.")) {
      // Launched inside the test, and the request is kept so the new activity's result can reach
      // its caller.
      callers.put(launch(intent), request);
      return;
    }
    external.add(intent);
    log.add("intent " + intent);
    String action = String.valueOf(intent.getAction());
    Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
    // A chooser is answered according to the intent it wraps.
    if (action.equals(Intent.ACTION_CHOOSER) && inner != null) action = String.valueOf(inner.getAction());
    try {
      Intent data = new Intent();
      if ((action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK)) && photo != null) {
        // The gallery answer is the photo inserted into the media store under DCIM/Camera,
        // returned as its URI.
        data.setData(put(photo, "DCIM/Camera"));
      } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) && photo != null) {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo into the caller's EXTRA_OUTPUT URI and returns an empty data
        // intent.
        try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
          Files.copy(photo.toPath(), os);
        }
      } else if (action.equals(Intent.ACTION_OPEN_DOCUMENT_TREE)) {
        data.setData(DocumentsStandIn.treeOf(pdfFolder));
        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      } else {
        // Any other outside action gets no result at all.
        return;
      }
      if (request.requestCode >= 0 && caller != null) {
        shadowOf(caller).callOnActivityResult(request.requestCode, Activity.RESULT_OK, data);
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * A file put on the device in a folder of external storage (e.g. "Pictures/X"), indexed by the
   * media store as the device's scanner does; the gallery hands photos over this way too.
   */
  public Uri put(File file, String relativePath) throws Exception {
    // The type comes from the file name only. "bad.jpg" is guessed as image/jpeg and goes into the
    // images table even though its bytes are not an image; a type not starting with image/ goes
    // into the files table.
    String type = URLConnection.guessContentTypeFromName(file.getName());
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
    values.put(MediaStore.MediaColumns.MIME_TYPE, type);
    Uri uri = app.getContentResolver().insert(type != null && type.startsWith("image/")
        ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external"), values);
    try (OutputStream os = app.getContentResolver().openOutputStream(uri)) {
      Files.copy(file.toPath(), os);
    }
    return uri;
  }

  private void report() {
    List<Toast> shown = shadowOf(app).getShownToasts();
    for (; toasts < shown.size(); toasts++) {
      log.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
    List<Dialog> all = ShadowDialog.getShownDialogs();
    for (; dialogs < all.size(); dialogs++) log.add("dialog " + texts(all.get(dialogs).getWindow().getDecorView()));
  }

  /** The root of what the user sees: the showing dialog, else the top activity. */
  public View screen() {
    // Both branches need a window; with no dialog, top() must be non-null.
    Dialog d = dialog();
    return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
  }

  public View find(String name) {
    View root = screen();
    // getIdentifier returns 0 for an unknown name, so ids are tried in the app's package and then
    // in "android". If neither matches, the name is compared with each TextView's trimmed text.
    for (String pkg : new String[] {app.getPackageName(), "android"}) {
      int id = app.getResources().getIdentifier(name, "id", pkg);
      View v = id == 0 ? null : root.findViewById(id);
      if (v != null) return v;
    }
    View v = byText(root, name);
    // The error lists every visible text on the screen to show what could have been tapped.
    if (v == null) throw new IllegalArgumentException("no view " + name + " on " + texts(root));
    return v;
  }

  private static View byText(View v, String text) {
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText().toString().trim())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = byText(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * One user step: a view id name or text to tap; "long:NAME" to long-press; "item:LIST:POS" or
   * "longitem:LIST:POS" on a list row; "type:ID=TEXT"; "menu:ID" for an options-menu item;
   * "back".
   */
  public void step(String step) {
    // Splitting into at most two parts keeps the rest whole: "item:grid_view:0" becomes "item" and
    // "grid_view:0".
    String[] p = step.split(":", 2);
    switch (p[0]) {
      case "back":
        top().onBackPressed();
        break;
      case "menu":
        // A numeric name is used as the raw menu item id; any other is looked up as an id
        // resource.
        shadowOf(top()).clickMenuItem(p[1].matches("\\d+") ? Integer.parseInt(p[1])
            : app.getResources().getIdentifier(p[1], "id", app.getPackageName()));
        break;
      case "type":
        String[] kv = p[1].split("=", 2);
        ((EditText) find(kv[0])).setText(kv[1]);
        break;
      case "long":
        find(p[1]).performLongClick();
        break;
      case "item":
      case "longitem":
        String[] lp = p[1].split(":");
        View list = find(lp[0]);
        int pos = Integer.parseInt(lp[1]);
        if (list instanceof AdapterView) {
          AdapterView<?> av = (AdapterView<?>) list;
          // For an AdapterView, the row is built fresh from the adapter. A long press calls the
          // listener directly, passing the position as the id.
          View row = av.getAdapter().getView(pos, null, (ViewGroup) av);
          if (p[0].equals("item")) av.performItemClick(row, pos, av.getAdapter().getItemId(pos));
          else av.getOnItemLongClickListener().onItemLongClick(av, row, pos, pos);
        } else {
          // For any other group, such as a RecyclerView, the position counts the group's current
          // children.
          View row = ((ViewGroup) list).getChildAt(pos);
          if (p[0].equals("item")) row.performClick(); else row.performLongClick();
        }
        break;
      default:
        find(step).performClick();
    }
    // Every step settles, so its effects are finished before the test looks.
    settle();
  }

  /**
   * Each visible TextView with text becomes a quoted string followed by a space, in tree order,
   * and the final space is trimmed. Two rows give, for example, "Monthly" "$1.99".
   */
  public static String texts(View v) {
    StringBuilder out = new StringBuilder();
    collect(v, out);
    return out.toString().trim();
  }

  private static void collect(View v, StringBuilder out) {
    // A view that is not VISIBLE hides its whole subtree as well.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      out.append('"').append(((TextView) v).getText()).append("\" ");
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }
}
