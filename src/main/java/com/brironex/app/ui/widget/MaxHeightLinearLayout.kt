/*
 * Limits the layout's height to a maximum read in dp from the first styleable attribute,
 * defaulting to 0. Each measure pass converts that value to pixels and passes it as an AT_MOST
 * height spec.
 */
package com.brironex.app.ui.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.jvm.JvmOverloads
import app.Styleable

class MaxHeightLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  LinearLayout(context, attrs, 0) {
  private var maxHeight: Float = 0f

  init {
    val array = context.obtainStyledAttributes(attrs, Styleable.MAX_HEIGHT_LINEAR_LAYOUT)

    try {
      // Max height in dp, the first attribute of the styleable
      maxHeight = array.getFloat(0, 0f)
    } finally {
      array.recycle()
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val density = Resources.getSystem().displayMetrics.density
    // Rounds dp to pixels with the system density: for example, 100 dp at density 2.0 gives 200.5,
    // which truncates to 200 px. The parent's height spec is replaced by this value, not combined
    // with it.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((maxHeight * density + .5f).toInt(), MeasureSpec.AT_MOST))
  }
}
