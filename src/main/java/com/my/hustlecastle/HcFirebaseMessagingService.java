/*
 * Posts a system notification for an incoming Firebase push while the game is not active. The
 * payload's "aps" entry is parsed as JSON for "alert", "title" and "channelid". The top-level
 * "ref" becomes both the notification id and the request code. The notification opens
 * HustleCastleActivity, and its view is then swapped for a custom layout filled with the same
 * text, title and app icon. A push without aps, without a string alert, or without a numeric ref
 * is dropped.
 */
package com.my.hustlecastle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.hc.rpg.kingdom.simulator.lib.R;

import java.util.Map;

import ru.mail.mrgservice.MRGSJson;
import ru.mail.mrgservice.MRGSMap;

public class HcFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "HcFMS";

    private String getAppTitle() {
        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String title = "";
        try {
            // Returns the app label, or an empty string if the package manager is null or the
            // package is not found.
            title = pm == null ? "" :
                    pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return title;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived.");

        // While the game is in the foreground the push is dropped, not kept for later.
        if (HustleCastleActivity.isApplicationActive()) {
            Log.d(TAG, "App is active. Server push will not be shown.");
            return;
        }

        final String APS_KEY = "aps";
        Map<String, String> msgBundle = remoteMessage.getData();

        String aps = msgBundle.get(APS_KEY);
        if (aps == null) {
            Log.d(TAG, String.format("Receive push notification with wrong format: %s. Skip it.", msgBundle));
            return;
        }

        Context context = getApplicationContext();
        MRGSMap msgInfo = MRGSJson.mapWithString(aps);
        if (msgInfo == null) {
            Log.d(TAG, "Map with string " + aps + " returns null. Skip it.");
            return;
        }

        long when = System.currentTimeMillis();
        Object omsg = msgInfo.valueForKey("alert");
        // A non-string alert, such as a number, also drops the push.
        if (omsg == null || !(omsg instanceof String)) {
            return;
        }

        String msg = omsg.toString();
        Object subj = msgInfo.valueForKey("title");
        // A missing, non-string or empty title falls back to the app label, which may itself be
        // empty.
        if (!(subj instanceof String) || subj.equals("")) {
            subj = getAppTitle();
        }

        // "ref" must parse as an int, else the push is skipped. It serves as both request code and
        // notification id, so a push with the same ref replaces the earlier notification and its intent.
        int notificationId;
        try {
            // A missing ref reaches parseInt as null, which also throws NumberFormatException, so
            // such pushes are skipped too.
            notificationId = Integer.parseInt(msgBundle.get("ref"));
        } catch (final NumberFormatException e) {
            Log.d(TAG, "Push without a numeric ref: " + msgBundle + ". Skip it.");
            return;
        }
        Intent notificationIntent = new Intent(context, HustleCastleActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Resources res = context.getResources();
        // getIdentifier returns 0 when no drawable with that name exists in the package.
        int smallIcon = res.getIdentifier("notification_small", "drawable", context.getPackageName());
        int largeIcon = res.getIdentifier("notification_large", "drawable", context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle((CharSequence) subj)
                .setContentText(msg)
                .setTicker((CharSequence) subj)
                .setWhen(when)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(res, largeIcon));

        // Channels apply only from Android O; without "channelid" in aps the "hc_default" channel
        // is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object channelId = msgInfo.valueForKey("channelid");
            builder.setChannelId(channelId == null ? "hc_default" : channelId.toString());
        }

        Notification notification = builder.build();

        // Custom notification view.
        RemoteViews customNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        // The text, title and icon views are filled by id from the lib R class, the same ids the
        // application passes into Configuration.
        customNotificationView.setTextViewText(R.id.text, msg);
        customNotificationView.setTextViewText(R.id.title, (CharSequence) subj);
        PackageManager pm = context.getPackageManager();

        try {
            // A failed icon lookup is only logged; the notification is still posted with the icon
            // view as the layout defines it.
            int appIconResId = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
            customNotificationView.setImageViewResource(R.id.icon, appIconResId);
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onMessageReceived", e);
        }

        // Setting contentView after build replaces the standard layout configured on the builder.
        notification.contentView = customNotificationView;

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }
}
