/*
 * A RadioGroup menu item for D-pad use that draws a marker on its right for its checked and
 * focused state, and moves its side margin into padding while focused. Three lazily made drawables
 * are given bounds in init and then picked by onFocusChanged and performClick. onAttachedToWindow
 * records the starting left margin and left padding, and onFocusChanged uses them to swap margin
 * for padding and back. onKeyDown wraps focus between the group's first and last child.
 * performClick clears the marker of the previously checked sibling before this one is checked.
 */
package com.brironex.app.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.get
import kotlin.jvm.JvmOverloads
import app.Drawables
import base.BaseRadioButton
import util.LazyFactory

class MenuRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  BaseRadioButton(context, attrs, 0) {
  private val checkedDrawable = LazyFactory.create { ContextCompat.getDrawable(context, Drawables.MENU_ITEM_CHECKED) }
  private val focusedDrawable = LazyFactory.create { ContextCompat.getDrawable(context, Drawables.MENU_ITEM_FOCUSED) }
  private val normalDrawable = LazyFactory.create { ContextCompat.getDrawable(context, Drawables.MENU_ITEM_NORMAL) }
  private val itemCheckedDrawable get() = checkedDrawable.value
  private val itemFocusedDrawable get() = focusedDrawable.value
  private val itemNormalDrawable get() = normalDrawable.value
  private var originalLeftMargin = 0
  private var originalPaddingLeft = 0

  init {
    // setCompoundDrawables draws with each drawable's own bounds, so bounds are set here from
    // minimumWidth and intrinsicHeight. Any drawable that is null is skipped.
    checkedDrawable.value?.setBounds(0, 0, checkedDrawable.value?.minimumWidth ?: 0, checkedDrawable.value?.intrinsicHeight ?: 0)
    focusedDrawable.value?.setBounds(0, 0, focusedDrawable.value?.minimumWidth ?: 0, focusedDrawable.value?.intrinsicHeight ?: 0)
    normalDrawable.value?.setBounds(0, 0, normalDrawable.value?.minimumWidth ?: 0, normalDrawable.value?.intrinsicHeight ?: 0)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    isClickable = true

    // Both values are captured only while they are still zero. Once a nonzero value is stored,
    // later attaches keep it, even after onFocusChanged has set the live margin to zero.
    if (originalLeftMargin == 0) {
      originalLeftMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    }

    if (originalPaddingLeft == 0) {
      originalPaddingLeft = paddingLeft
    }
  }

  override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    // A checked, focused item shows the focused marker, and a checked item without focus shows the
    // checked marker. An unchecked item shows the normal marker whether focused or not.
    setCompoundDrawables(null, null, when {
      isChecked && gainFocus -> itemFocusedDrawable
      isChecked && !gainFocus -> itemCheckedDrawable
      else -> itemNormalDrawable
    }, null)

    if (layoutParams is ViewGroup.MarginLayoutParams) {
      val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
      if (gainFocus) {
        // The guards keep each swap one-way. For example, a margin of 16 and padding of 8 become
        // margin 0 and padding 24 on focus, then margin 16 and padding 8 on blur. Both sides use
        // the left-hand values.
        if (marginLayoutParams.leftMargin > 0) {
          marginLayoutParams.leftMargin = 0
          marginLayoutParams.rightMargin = 0
          setPadding(originalLeftMargin + originalPaddingLeft, paddingTop, originalLeftMargin + originalPaddingLeft, paddingBottom)
        }
      } else {
        if (marginLayoutParams.leftMargin == 0) {
          marginLayoutParams.leftMargin = originalLeftMargin
          marginLayoutParams.rightMargin = originalLeftMargin
          setPadding(originalPaddingLeft, paddingTop, originalPaddingLeft, paddingBottom)
        }
      }
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Only the edges wrap: Up on the first child focuses the last, and Down on the last focuses
    // the first. All other keys and positions fall through to the default handling.
    if (event != null && event.action == KeyEvent.ACTION_DOWN && parent != null && parent is RadioGroup) {
      val radioParent = parent as RadioGroup
      when (keyCode) {
        KeyEvent.KEYCODE_DPAD_UP -> if (radioParent.indexOfChild(this) == 0) {
          radioParent[radioParent.childCount - 1].requestFocus()
          return true
        }
        KeyEvent.KEYCODE_DPAD_DOWN -> if (radioParent.indexOfChild(this) == radioParent.childCount - 1) {
          radioParent[0].requestFocus()
          return true
        }
        else -> Unit
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun performClick(): Boolean {
    return if (isChecked) {
      super.performClick()
    } else {
      if (parent != null && parent is RadioGroup) {
        val radioGroup = parent as RadioGroup
        // An id of -1 means nothing is checked. Otherwise the checked sibling's marker is reset to
        // normal, and that sibling must be a MenuRadioButton.
        if (radioGroup.checkedRadioButtonId != -1) {
          radioGroup.findViewById<MenuRadioButton>(radioGroup.checkedRadioButtonId).setCompoundDrawables(null, null, itemNormalDrawable, null)
        }
      }
      // An unchecked item shows the focused marker before the base click checks it.
      setCompoundDrawables(null, null, itemFocusedDrawable, null)
      super.performClick()
    }
  }
}
