/*
 * Lets the relative layout clear its focus only while it has a parent, so calls made while
 * detached do nothing.
 */
package com.brironex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import kotlin.jvm.JvmOverloads

class FocusFixedRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs, 0) {
  override fun clearFocus() {
    if (parent != null) {
      super.clearFocus()
    }
  }
}
