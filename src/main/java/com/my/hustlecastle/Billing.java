/*
 * Connects the MRGS billing library to the Unity side. Unity calls the static getProductsInfo and
 * buy, and MRGS reports back to a delegate through the callback methods. Each callback forwards a
 * string to the Unity object "MainObject". Product lists go out as a JSON object holding a
 * "products" array. Purchase outcomes go out as the bare sku, or as an empty string when the sku
 * is missing.
 */
package com.my.hustlecastle;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSBillingDelegate;
import ru.mail.mrgservice.MRGSPurchaseItem;

public class Billing implements MRGSBillingDelegate {
    /**
     * Shared delegate instance; the class has no instance fields, so any instance behaves the
     * same.
     */
    public static final Billing instance = new Billing();

    private static final String TAG = Billing.class.getName();
    private final static String BILLING_ERROR_GOOGLE_PREFIX = "[Billing]";
    private final static String BILLING_ERROR_MRGS_PREFIX = "[MRGS]";

    @Override
    public void loadProductsDidFinished(MRGSBilling mrgsBilling, ArrayList<MRGSPurchaseItem> arrayList) {
        Log.d(TAG, "loadProductsDidFinished");

        // A null or empty list sends nothing to Unity, so that request gets no
        // LoadProductsDidFinished message.
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }

        JSONObject jsonToUnity = new JSONObject();
        JSONArray purchases = new JSONArray();
        try {
            for (MRGSPurchaseItem purchase : arrayList) {
                JSONObject purchaseJson = new JSONObject();
                purchaseJson.put("sku", purchase.sku);

                // An item without a dictionary is still added to the array, but with only its sku
                // and no amount, currency or price.
                if (purchase.dictionary != null) {
                    long amount = 0L;
                    if (purchase.dictionary.containsKey("price_amount_micros")) {
                        Object amountObject = purchase.dictionary.valueForKey("price_amount_micros");
                        // The micros value is accepted boxed as either Long or Integer and widened
                        // to long.
                        amount = amountObject instanceof Long
                                ? (Long) amountObject
                                : ((Integer) amountObject).longValue();
                        purchaseJson.put("amount", amount);
                    }

                    String currencyCode = "";
                    if (purchase.dictionary.containsKey("price_currency_code")) {
                        currencyCode = (String) purchase.dictionary.valueForKey("price_currency_code");
                        purchaseJson.put("currency", currencyCode);
                    }

                    // A formatted price is built only when both a positive micros amount and a
                    // currency code were found; otherwise the library's own price string is kept,
                    // e.g. a missing price_currency_code falls back to purchase.price.
                    if (amount > 0 && !currencyCode.isEmpty()) {
                        purchaseJson.put("price", getLocalizedPrice(amount, currencyCode));
                    } else {
                        purchaseJson.put("price", purchase.price);
                    }
                }

                purchases.put(purchaseJson);
            }

            jsonToUnity.put("products", purchases);
        } catch (JSONException e) {
            Log.d(TAG, "loadProductsDidFinished exception:" + e.toString());
        }

        Log.d(TAG, "loadProductsDidFinished " + jsonToUnity.toString());
        UnityPlayer.UnitySendMessage("MainObject", "LoadProductsDidFinished", jsonToUnity.toString());
    }

    /**
     * Converts micros to whole units with at most two decimals, groups digits by three with a
     * space, and appends the code: 1234560000 micros with "USD" gives 1234.56, so "1 234.56 USD".
     * 5000000 gives "5 USD". The decimal separator follows the default locale.
     */
    public static String getLocalizedPrice(long amount, String currencyCode) {
        DecimalFormat fmt = new DecimalFormat("#.##");
        DecimalFormatSymbols fmts = new DecimalFormatSymbols();
        fmts.setGroupingSeparator(' ');
        fmt.setGroupingSize(3);
        fmt.setGroupingUsed(true);
        fmt.setDecimalFormatSymbols(fmts);

        String res = fmt.format(amount / 1e6);
        return res + " " + currencyCode;
    }

    @Override
    public void purchaseComplete(MRGSBilling mrgsBilling, MRGSPurchaseItem mrgsPurchaseItem, String error) {
        Log.d(TAG, "purchaseComplete");

        // A null error or the literal "OK" counts as success; any other error string on this
        // callback sends nothing to Unity.
        if (error == null || error.equals("OK")) {
            UnityPlayer.UnitySendMessage("MainObject", "PurchaseComplete", mrgsPurchaseItem.sku == null ? "" : mrgsPurchaseItem.sku);
        }
    }

    @Override
    public void purchaseFail(MRGSBilling mrgsBilling, MRGSPurchaseItem mrgsPurchaseItem, String error) {
        Log.d(TAG, "purchaseFail");

        if (error.startsWith(BILLING_ERROR_MRGS_PREFIX)) {
        } else if (error.startsWith(BILLING_ERROR_GOOGLE_PREFIX)) {

        }

        // Unity is told of the failure whatever the error prefix, with the sku or an empty string.
        UnityPlayer.UnitySendMessage("MainObject", "PurchaseFail", (mrgsPurchaseItem == null  || mrgsPurchaseItem.sku == null) ? "" : mrgsPurchaseItem.sku);
    }

    public static void getProductsInfo(String skuList) {
        Log.d(TAG, "getProductsInfo: " + skuList);

        // The list is split on ';', and trailing empty parts are dropped, so "a;b;" becomes [a,
        // b].
        ArrayList<String> skuArray = new ArrayList<String>(Arrays.asList(skuList.split(";")));
        MRGSBilling.instance().getProductsInfo(skuArray);
    }

    public static void buy(String sku) {
        Log.d(TAG, "buy: " + sku);
        MRGSBilling.instance().buyItem(sku);
    }
}
