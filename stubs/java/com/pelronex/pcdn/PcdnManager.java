/*
 * Stand-in for the P2P CDN SDK (native, not served by any registry): no P2P proxy runs, so the address of a stream is
 * handed back unchanged.
 */
package com.pelronex.pcdn;

public final class PcdnManager {
    private PcdnManager() {
    }

    public static String PCDNAddress(String type, String url) {
        return url;
    }
}
