/*
 * Loads the native library hdp_params when the companion initializes and exposes three native
 * Context-to-String functions through one shared instance.
 */
package com.lansatec.params

import android.content.Context

class HdpParams {
    companion object {
        @JvmField
        val instance = HdpParams()

        init {
            System.loadLibrary("hdp_params")
        }
    }

    external fun pt(ctx: Context): String

    external fun os(ctx: Context): String

    external fun ok(ctx: Context): String
}
