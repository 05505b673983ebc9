/*
 * Stand-in for the vendor stream and subscription SDK (not served by any registry): a VOL channel has no vendor
 * service to resolve it, so its play address is the channel address itself.
 */
package com.zalvirix.sdk;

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
}
