/*
 * Runs the app as a session set up from system properties and prints what happened. The properties
 * choose permissions, the photo, files to put, one push message, the starting activity and its
 * extras, text to type and steps to click, handled in that order around driver.start. A push run
 * returns right after listing the posted notifications. Otherwise the driver's log, the top
 * activity's visible view tree and a PNG of its decor view are printed and saved.
 */
package com.brisavio.photoresizerconverterapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.brisavio.photoresizerconverterapp.host.AppDriver;
import com.brisavio.photoresizerconverterapp.host.ShadowMediaImages;
import com.brisavio.photoresizerconverterapp.host.ShadowPdfDocument;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a user would, with the host played by {@link AppDriver}.
 * mvn -q test -Dtest=Start [-Dactivity=Name] [-Dextra=key=value,...] [-Dphoto=file.jpg]
 *   [-Dgrant=all|none|PERM,...] [-Dput=file=folder,...] [-Dtext=id=value;...] [-Dclick=step,...]
 *   [-Dpush=title|body]
 * It starts the launcher (or -Dactivity), follows every screen the app opens, performs the steps,
 * and prints the screen, the toasts, dialogs and outside intents; target/screen.png is the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfDocument.class, ShadowMediaImages.class})
public class Start {
  @Test
  public void start() throws Exception {
    AppDriver driver = new AppDriver();
    String grant = System.getProperty("grant", "all");
    // all grants five permissions, and none or an empty value grants nothing; any other value is
    // split on commas.
    String[] permissions = grant.equals("all") ? new String[] {Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS}
        : grant.equals("none") || grant.isEmpty() ? new String[0] : grant.split(",");
    for (String p : permissions) {
      // A name without a dot gets the android.permission. prefix, so -Dgrant=CAMERA grants
      // android.permission.CAMERA.
      shadowOf(driver.app).grantPermissions(p.contains(".") ? p : "android.permission." + p);
    }
    if (!System.getProperty("photo", "").isEmpty()) driver.photo = new File(System.getProperty("photo"));
    for (String pair : System.getProperty("put", "").split(",")) {
      // Splitting with limit 2 keeps any later = in the second part, and entries without = are
      // skipped, which also drops the empty string left when the property is unset.
      if (pair.contains("=")) driver.put(new File(pair.split("=", 2)[0]), pair.split("=", 2)[1]);
    }

    String push = System.getProperty("push", "");
    if (!push.isEmpty()) {
      Bundle bundle = new Bundle();
      // The gcm.notification keys give the RemoteMessage a notification title and body; without a
      // | the body is empty, so -Dpush=Hi gives title Hi and an empty body.
      bundle.putString("gcm.notification.title", push.split("\\|", 2)[0]);
      bundle.putString("gcm.notification.body", push.contains("|") ? push.split("\\|", 2)[1] : "");
      Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
          .onMessageReceived(new RemoteMessage(bundle));
      NotificationManager nm = driver.app.getSystemService(NotificationManager.class);
      for (android.service.notification.StatusBarNotification posted : nm.getActiveNotifications()) {
        Notification n = posted.getNotification();
        System.out.println("notification " + posted.getId() + " on " + n.getChannelId() + ": "
            + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
            + n.extras.getCharSequence(Notification.EXTRA_TEXT));
      }
      System.out.println("notifications posted: " + shadowOf(nm).size());
      // A push run starts no activity.
      return;
    }

    Intent intent;
    String activity = System.getProperty("activity", "");
    if (activity.isEmpty()) {
      intent = driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName());
    } else {
      // A name without a dot is taken as a class in this class's package, so
      // -Dactivity=HomeActivity names HomeActivity in the app package.
      intent = new Intent().setClassName(driver.app,
          activity.contains(".") ? activity : getClass().getPackage().getName() + "." + activity);
    }
    for (String pair : System.getProperty("extra", "").split(",")) {
      // Every pair becomes a String extra, and a value may itself contain =, as in a=b=c giving
      // key a and value b=c.
      if (pair.contains("=")) intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
    }
    driver.start(intent);
    // Text pairs are split on semicolons, so a typed value may contain commas; each id must name
    // an EditText on the top screen.
    for (String pair : System.getProperty("text", "").split(";")) {
      if (pair.contains("=")) ((EditText) driver.find(pair.split("=", 2)[0])).setText(pair.split("=", 2)[1]);
    }
    for (String step : System.getProperty("click", "").split(",")) {
      if (!step.isEmpty()) {
        // Each step is logged before it runs, so the printed log shows which step led to the
        // entries after it.
        driver.log.add("step " + step);
        driver.step(step);
      }
    }

    for (String line : driver.log) System.out.println("- " + line);
    Activity top = driver.top();
    System.out.println("== " + (top == null ? "(no activity left)" : top.getClass().getSimpleName()));
    // With no activity left there is no view tree to dump or capture.
    if (top == null) return;
    View root = driver.screen();
    StringBuilder out = new StringBuilder();
    dump(root, "", out);
    System.out.print(out);
    root = top.getWindow().getDecorView();
    // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero size,
    // which a decor view with no layout would give.
    Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    File file = new File("target/screen.png");
    try (FileOutputStream os = new FileOutputStream(file)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("== screenshot -> " + file);
  }

  // Walks the tree depth first and skips a view that is not visible together with all its
  // children. Each line holds the class, the id's entry name when there is one, any text and any
  // error, indented two spaces per level.
  private static void dump(View v, String indent, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    out.append(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        // getResourceEntryName throws for ids with no resource entry, and the catch leaves such
        // views unnamed.
        out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) {
        // an id without a resource name
      }
    }
    if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
    if (v instanceof TextView && ((TextView) v).getError() != null) out.append(" error=\"").append(((TextView) v).getError()).append('"');
    out.append('\n');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }
  }
}
