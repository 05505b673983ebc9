/*
 * A recycler view that throttles key-down events while it has children, keeping the time of the
 * last event it let through across calls. Key-up events and empty lists always pass straight to
 * the base handling.
 */
package com.brironex.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import kotlin.jvm.JvmOverloads
import recycler.BaseRecyclerView

class TVRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null) :
  BaseRecyclerView(context, attrs, 0) {
  private var lastKeyTime = 0L

  // Swallows key presses while busy or within 120 ms of the previous one
  override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
    val keyTime = System.currentTimeMillis()
    return if (event != null && event.action == KeyEvent.ACTION_DOWN && childCount != 0) {
      // A swallowed press does not update lastKeyTime. For example, presses at 0, 100 and 150 ms
      // go through at 0 and 150 only.
      if (isBusy() || keyTime - lastKeyTime <= 120) {
        true
      } else {
        lastKeyTime = keyTime
        super.dispatchKeyEvent(event)
      }
    } else {
      super.dispatchKeyEvent(event)
    }
  }
}
