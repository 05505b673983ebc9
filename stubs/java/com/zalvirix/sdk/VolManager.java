/*
 * Stand-in for the vendor stream and subscription SDK (not served by any registry): a VOL channel has no vendor
 * service to resolve it, so its play address is the channel address itself; the product query answers unpaid.
 */
package com.zalvirix.sdk;

import com.zalvirix.sdk.model.ProductModel;

public final class VolManager {
    private static final VolManager INSTANCE = new VolManager();

    private VolManager() {
    }

    public static VolManager getInstance() {
        return INSTANCE;
    }

    public String getPlayUrl(String volChannel) {
        return volChannel;
    }

    /** The device's subscription: not ordered (status 0), with the vendor's address to order it. */
    public ProductModel doProductQuery() {
        ProductModel product = new ProductModel();
        product.setStatus(0);
        product.setPayUrl("https://pay.vol.invalid/order?uid=");
        return product;
    }
}
