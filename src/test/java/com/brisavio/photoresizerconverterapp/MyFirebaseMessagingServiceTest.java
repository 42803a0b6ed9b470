/*
 * Tests for MyFirebaseMessagingService, built through Robolectric. Each test feeds
 * onMessageReceived a RemoteMessage whose bundle uses the FCM gcm.notification title and body
 * keys, then inspects the posted notifications through the NotificationManager shadow. With
 * POST_NOTIFICATIONS granted, notification 101 appears on the app channel with the message text
 * and the push icon; without the grant nothing is posted.
 */
package com.brisavio.photoresizerconverterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
  /**
   * This is the manager of the same application the service posts through, so its shadow sees
   * those notifications.
   */
  private final NotificationManager manager =
      RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

  private void deliver(String title, String body) {
    Bundle bundle = new Bundle();
    bundle.putString("gcm.notification.title", title);
    bundle.putString("gcm.notification.body", body);
    // A new service is created for each delivery, so no state carries over between messages.
    Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
        .onMessageReceived(new RemoteMessage(bundle));
  }

  @Test
  public void messagePostsNotification101WithTitleAndBody() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    deliver("New version", "Resize faster");
    Notification n = shadowOf(manager).getNotification(101);
    assertEquals("PhotoResizerAppChannelId", n.getChannelId());
    assertEquals("New version", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Resize faster", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(R.drawable.push_notification_icon, n.getSmallIcon().getResId());
  }

  @Test
  public void withoutNotificationPermissionNothingIsPosted() {
    deliver("New version", "Resize faster");
    // The permission is not granted in this test, so the shadow records zero notifications.
    assertEquals(0, shadowOf(manager).size());
  }
}
