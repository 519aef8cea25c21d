/*
 * Registers two notification channels from the IDs and names in Configuration, then routes every
 * MRGSBilling callback to Billing.instance. The Configuration fields must hold their values before
 * this onCreate runs, because both steps read them or depend on them.
 */
package com.my.hustlecastle;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import ru.mail.mrgservice.MRGSBilling;

/**
 * Base setup of the application: the notification channels that Configuration names and the
 * billing delegate.
 */
public class AndroidCoreApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Default importance lets these notifications make a sound, but they do not pop up on
            // screen.
            notificationManager.createNotificationChannel(new NotificationChannel(Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID,
                    Configuration.DEFAULT_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            // High importance lets the system show these notifications as pop-ups over the current
            // screen.
            notificationManager.createNotificationChannel(new NotificationChannel(Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID,
                    Configuration.IMPORTANT_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }

        // This runs at application start, so the delegate is in place before any activity can ask
        // for products or start a purchase.
        MRGSBilling.instance().setDelegate(Billing.instance);
    }
}
