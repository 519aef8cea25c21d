/*
 * Checks what the manifest makes Robolectric start. First comes the application class with its
 * channels named "General" and "Important", then the activity from the package's launch intent.
 * That activity must become AndroidCoreActivity.instance and set the active flag on resume, and
 * the flag must clear again on pause.
 */
package com.my.hustlecastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as Android runs it: the application that the manifest names, then its launcher
 * activity. Also the README's start command, which prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsApplicationAndLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HustleCastleApplication);
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        assertEquals("General", notificationManager.getNotificationChannel("hc_default").getName());
        assertEquals("Important", notificationManager.getNotificationChannel("hc_important").getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the launch intent rather than named here, so whichever
        // activity the manifest marks as launcher is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Same object, which means the activity stores itself as instance during setup.
        assertSame(controller.get(), AndroidCoreActivity.instance);
        assertTrue(AndroidCoreActivity.isApplicationActive());
        System.out.println("Started " + app.getClass().getName() + " (" + app.getPackageManager().getApplicationLabel(app.getApplicationInfo())
                + "), channels hc_default and hc_important, then " + launcher.getName() + " resumed");

        // Pausing alone ends the active period, because onPause clears the flag before calling
        // super.
        controller.pause();
        assertFalse(AndroidCoreActivity.isApplicationActive());
    }
}
