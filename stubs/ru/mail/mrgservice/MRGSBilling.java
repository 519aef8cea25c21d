// Stand-in for the MRGS SDK's billing, which no registry serves; the store is not rebuilt. Its
// product list is empty until a test or the start fills it, its answers are computed from that
// list and come at once, and a purchase fails unpaid unless a test's own call says paid.
package ru.mail.mrgservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MRGSBilling {
    public interface BillingRewardListener {
        void onRewardResponse(int code);

        void onRewardResponseError();
    }

    /**
     * The reward answer for a SKU that the store does not hold.
     */
    private static final int ITEM_UNAVAILABLE = 4;

    private static final MRGSBilling instance = new MRGSBilling();

    private final Map<String, MRGSPurchaseItem> products = new LinkedHashMap<>();
    private MRGSBillingDelegate delegate;
    private boolean paid;

    public static MRGSBilling instance() {
        return instance;
    }

    public void setDelegate(MRGSBillingDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The stand-in store leaves no transaction unfinished, so there is nothing to restore.
     */
    public void autoRestoreTransactions(boolean autoRestore) {
    }

    public void addProduct(MRGSPurchaseItem item) {
        products.put(item.sku, item);
    }

    /**
     * Empties the product list and makes purchases unpaid again.
     */
    public void reset() {
        products.clear();
        paid = false;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Answers with the requested SKUs that the list holds, in the order asked.
     */
    public void getProductsInfo(ArrayList<String> skus) {
        ArrayList<MRGSPurchaseItem> found = new ArrayList<>();
        for (String sku : skus) {
            if (products.containsKey(sku)) {
                found.add(products.get(sku));
            }
        }
        delegate.loadProductsDidFinished(this, found);
    }

    public void buyItem(String sku) {
        MRGSPurchaseItem item = products.get(sku);
        if (item == null) {
            delegate.purchaseFail(this, new MRGSPurchaseItem(sku, null, null), "[Billing] item unavailable");
        } else if (!paid) {
            delegate.purchaseFail(this, item, "[Billing] not paid");
        } else {
            delegate.purchaseComplete(this, item, "OK");
        }
    }

    public void loadRewardedSku(String sku, BillingRewardListener listener) {
        listener.onRewardResponse(products.containsKey(sku) ? 0 : ITEM_UNAVAILABLE);
    }
}
