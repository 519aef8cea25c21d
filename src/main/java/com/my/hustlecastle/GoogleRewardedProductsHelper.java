/*
 * Loads a rewarded sku through MRGS billing, then buys it, while tracking whether the last load is
 * still fresh. preload resets the state, asks MRGS to load the sku and records the success time.
 * show buys the sku unless cancelShow was called after the current load began. preloadAndShow
 * chains the two through an Action that calls show once the load succeeds. The static fields
 * canceled and lastSuccessPreload are shared by all calls, and load failures reach Unity as
 * LoadRewardedProductAdFailed.
 */
package com.my.hustlecastle;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSGoogleBilling;

public class GoogleRewardedProductsHelper {
    public interface Action {
        void show(String sku);
    }

    private static final String TAG = "RewardedProducts";

    private static boolean canceled;
    /**
     * Thirty minutes in milliseconds: 30*60*1000 = 1,800,000.
     */
    private static final long preloadLifetime = 30 * 60 * 1000;
    /**
     * Set to 0 when a load starts and after a buy, so the next show needs a new successful load.
     */
    private static long lastSuccessPreload;

    public static GoogleRewardedProductsHelper instance = new GoogleRewardedProductsHelper();

    public static boolean canShow() {
        Log.d(TAG, "canShow");
        boolean res = false;

        // Any exception from the availability check counts as not available.
        try {
            res = MRGSGoogleBilling.isBillingAvailable(AndroidCoreActivity.instance);
            Log.d(TAG, "canShow: " + res);
        } catch (Exception e) {
            Log.e(TAG, "canShow exception", e);
        }

        return res;
    }

    public static boolean isAvailableAndPreloaded() {
        Log.d(TAG, "isAvailableAndPreloaded");
        return canShow() && isPreloaded();
    }

    private static boolean isPreloaded() {
        // Fresh means at most 30 minutes since the last success: a load at time t is still fresh
        // at t+1,800,000 ms and stale one millisecond later.
        boolean res = (System.currentTimeMillis() - lastSuccessPreload) <= preloadLifetime;

        Log.d(TAG, "isPreloaded " + res);
        return res;
    }

    public static void cancelShow() {
        Log.d(TAG, "cancelShow");
        canceled = true;
    }

    public static void show(String sku) {
        Log.d(TAG, "show");

        // A cancelShow before the load completes blocks the buy; the flag is cleared only when the
        // next preload starts.
        if (canceled) {
            Log.d(TAG, "show canceled");
            return;
        }

        try {
            MRGSBilling.instance().buyItem(sku);
            // Reached only if buyItem did not throw; the load counts as used, so isPreloaded is
            // false afterwards.
            lastSuccessPreload = 0L;
        } catch (Exception e) {
            Log.e(TAG, "buyItem exception", e);
        }
    }

    public static void preloadAndShow(String sku) {
        Log.d(TAG, "preloadAndShow: " + sku);

        if (!canShow()) {
            UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
        } else {
            preload(sku, new Action() {
                @Override
                public void show(String sku) {
                    GoogleRewardedProductsHelper.show(sku);
                }
            });
        }
    }

    public static void preload(String sku) {
        Log.d(TAG, "preload " + sku);

        // Skips the request while a fresh load exists; no action is attached, so nothing is
        // bought.
        if (!isPreloaded()) {
            preload(sku, null);
        }
    }

    private static void preload(final String sku, final Action action) {
        canceled = false;

        Log.d(TAG, "preload: " + sku);
        lastSuccessPreload = 0L;
        try {
            MRGSBilling.instance().loadRewardedSku(sku, new MRGSBilling.BillingRewardListener() {
                @Override
                public void onRewardResponse(int code) {
                    Log.d(TAG, "onRewardResponse responseCode: " + code);
                    // Code 0 counts as a successful load; any other code is reported to Unity as a
                    // failure.
                    if (code == 0) {
                        lastSuccessPreload = System.currentTimeMillis();
                        if (action != null) {
                            action.show(sku);
                        }
                    } else {
                        UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
                    }
                }

                @Override
                public void onRewardResponseError() {
                    Log.d(TAG, "onRewardResponseError");
                    UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Preload exception", e);
            UnityPlayer.UnitySendMessage("MainObject", "LoadRewardedProductAdFailed", "");
        }
    }
}
