/*
 * Hosts a menu screen: a column of item buttons on one side and a container that shows the
 * fragment for whichever item is opened. onCreate inflates the layout, records the first item's
 * left margin, and wires click, focus and back handling. showFragment swaps the fragment and moves
 * the selected look from the previous item to the clicked one through updateItemPadding, tracked
 * in selectedView. finishWithResult ends the screen and hands a code back to the caller.
 */
package com.brironex.app.ui.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import base.BaseActivity
import com.mirora.player.R
import databinding.ActivityMenuBinding
import listener.MenuFocusListener
import menu.MenuClickListener
import menu.MenuFactories

class MenuActivity : BaseActivity(5)
{
    lateinit var binding: ActivityMenuBinding
    /**
     * Each lazy runs its MenuFactories initializer only on the first read of its value.
     */
    val lazyPlayerMenu = lazy(MenuFactories.PLAYER_MENU)
    val lazySystemMenu = lazy(MenuFactories.SYSTEM_MENU)
    val lazyDefaultOttRepo = lazy(MenuFactories.DEFAULT_OTT_REPO)
    val lazyPreferencesRepo = lazy(MenuFactories.PREFERENCES_REPO)

    val focusChangeListener = MenuFocusListener(this, 3)

    /**
     * Item currently drawn as selected; null until the first showFragment call.
     */
    var selectedView: View? = null
    var savedLeftMargin = 0

    companion object
    {
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The player button's left margin becomes the indent that updateItemPadding uses for every
        // item; it falls back to 0 if that button's params carry no margins.
        savedLeftMargin = (binding.btnMenuPlayer.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

        onBackPressedDispatcher.addCallback {
            handleBackKey()
        }

        binding.viewSpace.setOnClickListener(MenuClickListener(this, 0))
        binding.btnMenuPlayer.setOnClickListener(MenuClickListener(this, 1))
        binding.btnMenuControl.setOnClickListener(MenuClickListener(this, 2))
        binding.btnMenuDisplay.setOnClickListener(MenuClickListener(this, 3))
        binding.btnMenuSystem.setOnClickListener(MenuClickListener(this, 4))
        binding.btnMenuUploadLog.setOnClickListener(MenuClickListener(this, 5))
        binding.btnMenuQuit.setOnClickListener(MenuClickListener(this, 6))

        // Every direct child of the button group shares this one focus listener instance.
        for (index in 0 until binding.layoutMenuBtnGroup.childCount)
        {
            binding.layoutMenuBtnGroup.getChildAt(index).onFocusChangeListener = focusChangeListener
        }

        binding.btnMenuPlayer.requestFocus()
        initFocus()
    }

    // A selected item gives up its side margins and indents its content by the saved margin instead.
    fun updateItemPadding(view: View, selected: Boolean)
    {
        // Assumes each item sits directly in a LinearLayout; other params types fail this cast.
        val params = view.layoutParams as LinearLayout.LayoutParams
        if (selected)
        {
            // The margin check keeps a repeated select from adding the indent twice, e.g.
            // savedLeftMargin 24 with left padding 16 gives 40 once and stays 40.
            if (params.leftMargin > 0)
            {
                params.leftMargin = 0
                params.rightMargin = 0
                view.setPadding(view.paddingLeft + savedLeftMargin, view.paddingTop, view.paddingRight, view.paddingBottom)
            }
        }
        else if (params.leftMargin == 0)
        {
            params.leftMargin = savedLeftMargin
            params.rightMargin = savedLeftMargin
            // Left padding is reset from right padding, undoing the indent only when both sides
            // started equal: 40/16 returns to 16/16.
            view.setPadding(view.paddingRight, view.paddingTop, view.paddingRight, view.paddingBottom)
        }
    }

    fun showFragment(clickedView: View, fragment: Fragment)
    {
        supportFragmentManager.commit {
            setCustomAnimations(R.anim.side_in_right, R.anim.side_out_left)
            replace(R.id.layout_setting_container, fragment)
        }
        // Clearing the old item before marking the new one matters when the same item is clicked
        // again: it is restored, then selected again, ending selected.
        selectedView?.let { updateItemPadding(it, false) }
        updateItemPadding(clickedView, true)
        selectedView = clickedView
    }

    fun finishWithResult(result: Int)
    {
        // The caller reads the code under the extra key "result_operating_code", always sent with
        // RESULT_OK.
        val intent = Intent().apply {
            putExtra("result_operating_code", result)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    {
        // Back goes through handleBackKey once, here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handleBackKey()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
