/*
 * Reports itself as focused at all times, so any base text view logic that checks isFocused
 * behaves as focused.
 */
package com.brironex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import kotlin.jvm.JvmOverloads
import base.BaseTextView

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  BaseTextView(context, attrs, 0) {

  override fun isFocused(): Boolean {
    return true
  }
}
