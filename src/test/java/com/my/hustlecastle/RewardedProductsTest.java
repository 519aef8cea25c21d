/*
 * Calls GoogleRewardedProductsHelper's static methods with a running activity and a store that
 * holds only "gems". The store answers at once, so each effect is visible right after the call.
 * The helper's preload and cancel state is static, so setup clears it with a failed load and then
 * clears the log. Results are read as game messages through BillingTest.sent.
 */
package com.my.hustlecastle;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.mail.mrgservice.MRGSBilling;

/**
 * Rewarded products, called as the engine calls them while the game's activity runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedProductsTest {
    /**
     * The failure is sent with empty text after the method name, which is why the expected line
     * ends in a space.
     */
    private static final String FAILED = "MainObject LoadRewardedProductAdFailed ";

    @Before
    public void startGameWithNothingPreloaded() {
        // The reset also leaves purchases unpaid, so any buy of gems ends in PurchaseFail.
        MRGSBilling.instance().reset();
        BillingTest.addProduct("gems", "$0.99", "{}");
        Robolectric.buildActivity(HustleCastleActivity.class).setup();
        // A failed load clears both the preload and an earlier cancel.
        GoogleRewardedProductsHelper.preloadAndShow("unknown");
        // This drops the failure line that the clearing call produced, so each test sees only its
        // own messages.
        ShadowLog.reset();
    }

    @Test
    public void preloadIsKeptAndNotRepeated() {
        assertFalse(GoogleRewardedProductsHelper.isAvailableAndPreloaded());

        GoogleRewardedProductsHelper.preload("gems");
        assertTrue(GoogleRewardedProductsHelper.isAvailableAndPreloaded());

        // A second preload while one is held is ignored, so there is no new load and no failure
        // message.
        GoogleRewardedProductsHelper.preload("unknown");
        assertTrue(GoogleRewardedProductsHelper.isAvailableAndPreloaded());
        assertTrue(BillingTest.sent().isEmpty());
    }

    @Test
    public void preloadAndShowBuysTheLoadedSku() {
        GoogleRewardedProductsHelper.preloadAndShow("gems");

        // Showing buys the preloaded SKU, and because the store is unpaid the purchase fails.
        assertEquals(singletonList("MainObject PurchaseFail gems"), BillingTest.sent());
        // Showing uses up the preload.
        assertFalse(GoogleRewardedProductsHelper.isAvailableAndPreloaded());
    }

    @Test
    public void unknownSkuFailsToLoad() {
        GoogleRewardedProductsHelper.preloadAndShow("unknown");

        assertEquals(singletonList(FAILED), BillingTest.sent());
    }

    @Test
    public void cancelledShowBuysNothing() {
        GoogleRewardedProductsHelper.cancelShow();
        // The cancel before show blocks the purchase, so nothing is sent.
        GoogleRewardedProductsHelper.show("gems");

        assertTrue(BillingTest.sent().isEmpty());
    }

    @Test
    public void nothingShowsWithoutActivity() {
        // With no activity, canShow is false and the load reports failure even for a SKU the store
        // holds.
        AndroidCoreActivity.instance = null;

        assertFalse(GoogleRewardedProductsHelper.canShow());
        GoogleRewardedProductsHelper.preloadAndShow("gems");
        assertEquals(singletonList(FAILED), BillingTest.sent());
    }
}
