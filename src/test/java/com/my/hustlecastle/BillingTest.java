/*
 * Drives Billing's static calls against the process-wide MRGSBilling store. Each message sent to
 * the game shows up as a log line under the tag "UnityPlayer", in the form "object method text".
 * Every test first empties the store and pins the locale, then adds products, calls Billing, and
 * compares the log.
 */
package com.my.hustlecastle;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSJson;
import ru.mail.mrgservice.MRGSPurchaseItem;

/**
 * Products and purchases, from the engine's calls to what reaches "MainObject".
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The messages that reached the game, as "object method text".
     */
    static List<String> sent() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static void addProduct(String sku, String price, String dictionary) {
        MRGSBilling.instance().addProduct(new MRGSPurchaseItem(sku, price, MRGSJson.mapWithString(dictionary)));
    }

    @Before
    public void emptyStore() {
        // The store is a singleton, so without this reset, products and the paid flag from an
        // earlier test would carry into this one.
        MRGSBilling.instance().reset();
        // Pinned so that any formatting that depends on the default locale gives the same text on
        // every machine.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void productsReachTheGame() throws Exception {
        // Product a has micros and a currency, b has only a currency, and c is never asked for, so
        // the answer must hold just a and b in that order.
        addProduct("a", "$1.99", "{\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}");
        addProduct("b", "0,99 €", "{\"price_currency_code\":\"EUR\"}");
        addProduct("c", "$5", "{}");

        // The SKUs go in as one string separated by ';'.
        Billing.getProductsInfo("a;b");

        List<String> sent = sent();
        assertEquals(1, sent.size());
        String prefix = "MainObject LoadProductsDidFinished ";
        assertTrue(sent.get(0).startsWith(prefix));
        JSONArray products = new JSONObject(sent.get(0).substring(prefix.length())).getJSONArray("products");
        assertEquals(2, products.length());
        JSONObject a = products.getJSONObject(0);
        assertEquals("a", a.getString("sku"));
        assertEquals(1990000L, a.getLong("amount"));
        assertEquals("USD", a.getString("currency"));
        // 1990000 micros divided by 1,000,000 gives 1.99, followed by the currency code.
        assertEquals("1.99 USD", a.getString("price"));
        JSONObject b = products.getJSONObject(1);
        assertEquals("b", b.getString("sku"));
        // Without price_amount_micros there is no amount, and the store's own price text is passed
        // through unchanged.
        assertFalse(b.has("amount"));
        assertEquals("0,99 €", b.getString("price"));
    }

    @Test
    public void answerWithoutProductsSendsNothing() {
        // The store holds no such SKU, so the answer list is empty and nothing may be sent.
        Billing.getProductsInfo("unknown");

        assertTrue(sent().isEmpty());
    }

    @Test
    public void purchaseCompletesOnlyWhenPaid() {
        addProduct("a", "$1.99", "{}");

        // The store starts unpaid, so it calls purchaseFail and the game receives PurchaseFail
        // with the SKU.
        Billing.buy("a");
        assertEquals(singletonList("MainObject PurchaseFail a"), sent());

        MRGSBilling.instance().setPaid(true);
        Billing.buy("a");
        // Index 1, because the earlier failure is still the first log line.
        assertEquals("MainObject PurchaseComplete a", sent().get(1));
    }

    @Test
    public void localizedPriceGroupsThousandsAndDropsZeroDecimals() {
        // 12345670000 micros is 12345.67, which shows with a space between thousands and with its
        // two decimals kept.
        assertEquals("12 345.67 EUR", Billing.getLocalizedPrice(12345670000L, "EUR"));
        // 5000000 micros is exactly 5, so no ".00" is added.
        assertEquals("5 EUR", Billing.getLocalizedPrice(5000000L, "EUR"));
    }
}
