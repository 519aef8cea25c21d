/*
 * Starts and pauses HustleCastleActivity, then hands data maps straight to
 * HcFirebaseMessagingService.onMessageReceived and inspects the notification manager's shadow. The
 * "aps" entry is JSON with an alert and an optional title and channelid, and "ref" becomes the
 * notification ID. A push with the same ref therefore replaces the earlier one, while malformed
 * data or an active game shows nothing.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.my.hc.rpg.kingdom.simulator.lib.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Server pushes through the service that the manifest declares, with the game's activity paused.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ActivityController<HustleCastleActivity> activity;
    private ShadowNotificationManager notifications;

    @Before
    public void startAndPauseGame() {
        // Pausing makes AndroidCoreActivity report the app as inactive, which is the state in
        // which pushes are expected to show.
        activity = Robolectric.buildActivity(HustleCastleActivity.class).setup().pause();
        notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    private static void push(String aps, String ref) {
        Map<String, String> data = new HashMap<>();
        if (aps != null) {
            data.put("aps", aps);
        }
        // The ref is put even when it is null, so the map can carry a null value for that key.
        data.put("ref", ref);
        // setupService creates and starts a new service instance for every push.
        Robolectric.setupService(HcFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static String extra(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void pushBecomesNotification() {
        push("{\"alert\":\"Hello\",\"title\":\"News\"}", "7");

        // The ref "7" is read as the notification ID.
        Notification notification = notifications.getNotification(7);
        assertEquals("hc_default", notification.getChannelId());
        assertEquals("News", extra(notification, Notification.EXTRA_TITLE));
        assertEquals("Hello", extra(notification, Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification_small, notification.getSmallIcon().getResId());
        assertEquals(R.layout.notification_custom, notification.contentView.getLayoutId());
    }

    @Test
    public void channelAndTitleFallBackAndSameRefReplaces() {
        push("{\"alert\":\"Hi\",\"channelid\":\"hc_important\"}", "8");
        Notification first = notifications.getNotification(8);
        assertEquals("hc_important", first.getChannelId());
        // With no title in aps, the notification falls back to the title "Castle Game".
        assertEquals("Castle Game", extra(first, Notification.EXTRA_TITLE));

        push("{\"alert\":\"Again\"}", "8");
        // The ref is 8 again, so the second push replaces the first notification instead of adding
        // another.
        assertEquals(1, notifications.size());
        assertEquals("Again", extra(notifications.getNotification(8), Notification.EXTRA_TEXT));
    }

    @Test
    public void malformedPushesAreDropped() {
        // These pushes cover a missing aps, aps that is not JSON, an alert that is not a string, a
        // ref that is not a number, and no ref at all, and each must be dropped.
        push(null, "1");
        push("not json", "2");
        push("{\"alert\":5}", "3");
        push("{\"alert\":\"Hi\"}", "x");
        push("{\"alert\":\"Hi\"}", null);

        assertEquals(0, notifications.size());
    }

    @Test
    public void nothingShowsWhileActive() {
        // Once resumed, the app counts as active and incoming pushes are not shown.
        activity.resume();
        push("{\"alert\":\"Hello\"}", "7");

        assertEquals(0, notifications.size());
    }
}
