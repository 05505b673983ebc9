/*
 * Stand-in for the stream-address decoder, whose native library is absent. It decodes nothing: it hands the address
 * back unchanged, and the stand-in server serves plain addresses.
 */
package com.lansatec.stream_decode;

import android.content.Context;

public final class StreamDecode {
    private StreamDecode() {
    }

    public static String decode(Context context, String url) {
        return url;
    }
}
