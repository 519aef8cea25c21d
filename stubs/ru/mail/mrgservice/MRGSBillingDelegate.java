// Stand-in for the MRGS SDK's billing callbacks, as the game's Billing class receives them.
package ru.mail.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling mrgsBilling, ArrayList<MRGSPurchaseItem> items);

    void purchaseComplete(MRGSBilling mrgsBilling, MRGSPurchaseItem item, String error);

    void purchaseFail(MRGSBilling mrgsBilling, MRGSPurchaseItem item, String error);
}
