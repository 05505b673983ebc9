/*
 * Lets the base button clear its focus only while it has a parent; calls made while detached are
 * ignored.
 */
package com.brironex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import kotlin.jvm.JvmOverloads
import base.BaseButton

class FocusFixedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseButton(context, attrs, 0) {
  override fun clearFocus() {
    if (parent != null) {
      super.clearFocus()
    }
  }
}
