package com.my.hustlecastle;

import android.app.Activity;

/**
 * Base of the game's activity: the shared instance and whether the app is in the foreground.
 */
public class AndroidCoreActivity extends Activity {
    /**
     * The started game activity, once set up (StartTest checks this). Null means there is no
     * activity to show rewarded products on.
     */
    public static AndroidCoreActivity instance;

    /**
     * True from resume to pause.
     */
    private static boolean applicationActive;

    public static boolean isApplicationActive() {
        return applicationActive;
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code that runs during the pause already sees the app as
        // inactive.
        applicationActive = false;
        super.onPause();
    }
}
