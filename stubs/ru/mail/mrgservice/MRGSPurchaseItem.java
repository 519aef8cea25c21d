// Stand-in for the MRGS SDK's store product: its SKU, price text and the store's dictionary.
package ru.mail.mrgservice;

public class MRGSPurchaseItem {
    public final String sku;
    public final String price;
    public final MRGSMap dictionary;

    public MRGSPurchaseItem(String sku, String price, MRGSMap dictionary) {
        this.sku = sku;
        this.price = price;
        this.dictionary = dictionary;
    }
}
