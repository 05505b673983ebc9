/*
 * Shows an overlay control menu of radio buttons under a top button, listing either stream sources
 * or aspect ratios. onCreate collects the ViewModel's state, and each emission passes the streams
 * and checked index to showControlMenu while the stream-list button is checked. showControlMenu
 * rebuilds the list, positions it under the anchor, and turns off focus on the top buttons.
 * Clicking an item writes the choice back into the ViewModel's mutable state, and an aspect choice
 * is also persisted. The back key, the spacer, the menu title and each item click all call
 * dismissControlMenu.
 */
package com.brironex.app.ui.ctrl

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope

import com.mirora.player.R
import com.brironex.plugin.api.TimestampApi

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import adapter.ItemAdapter

import control.BaseControlActivity

import databinding.ActivityChannelControlBinding

import plugin.PluginLoader

/**
 * 频道控制浮层
 */
@AndroidEntryPoint
@SuppressLint("InflateParams")
class ChannelControlActivity: BaseControlActivity(0) {
    private val viewModel: ChannelControlViewModel by viewModels()

    lateinit var binding : ActivityChannelControlBinding

    @Inject
    lateinit var itemAdapter: ItemAdapter

    @Inject
    lateinit var pluginLoader: PluginLoader

    /**
     * This is set by showControlMenu before any item exists, so the long-click handler can always
     * return focus to it.
     */
    lateinit var anchorView: View

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * This is static in the companion, so it reaches the binding and ViewModel only through
         * the activity argument; each call rebuilds the whole list.
         */
        @JvmStatic
        fun showControlMenu(activity: ChannelControlActivity, aspect: String, streams: List<String>,
                            checkedIndex: Int, anchorView: View) {
            activity.anchorView = anchorView

            activity.binding.layoutExpendMenuContainer.visibility = View.VISIBLE

            //设置控制菜单位置
            val controlMenu = activity.binding.layoutExpendMenuContainer
            val anchorLocation = IntArray(2)
            anchorView.getLocationInWindow(anchorLocation)
            // Centres the menu on the anchor. For an anchor at x=400 with width 100 and a menu of
            // width 300, the offset is 400+50-150=300.
            var offsetX = anchorLocation[0]+ anchorView.width/2 - activity.binding.layoutExpendMenuContainer.width/2
            if (offsetX + activity.binding.layoutExpendMenuContainer.width >
                    activity.binding.layoutParentContainer.width - activity.binding.layoutParentContainer.paddingRight)
                // If the menu would pass the parent's inner right edge, its right edge is aligned
                // with the anchor's. For an anchor at x=850, parent width 1000 and padding 20, the
                // offset 750+300=1050 exceeds 980, so it becomes 850+100-300=650.
                offsetX = anchorLocation[0] + anchorView.width - activity.binding.layoutExpendMenuContainer.width
            controlMenu.x = offsetX.toFloat()

            //菜单标题
            activity.binding.btnExpendMenuTile.text = aspect
            activity.binding.btnExpendMenuTile.setOnClickListener {
                activity.dismissControlMenu()
            }

            //源列表
            streams.apply {
                // If the list is empty or the index is too large, the old items are left in place.
                // Only the top buttons lose focus.
                if (isNotEmpty() && checkedIndex < count()) {
                    activity.binding.layoutControlItemContainer.removeAllViews()
                    forEachIndexed{ streamIndex, url ->
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_control_menu, activity.binding.layoutControlItemContainer, false)
                            .let { it as RadioButton }
                            .apply {
                                // Stream items are labelled 源1, 源2, … and keep their URL in tag
                                // for the click handler. Aspect items show the string itself. If
                                // neither button is checked, the item has no text.
                                when {
                                    activity.binding.btnStreamList.isChecked -> {
                                        text = "源${streamIndex + 1}"
                                        tag = url
                                    }
                                    activity.binding.btnAspectRatio.isChecked -> { text = url }
                                }
                            }
                            .also { activity.binding.layoutControlItemContainer.addView(it) }
                    }
                    // One child is inflated per entry, so ctrlIndex matches the index in streams.
                    activity.binding.layoutControlItemContainer.children.forEachIndexed { ctrlIndex, view ->
                        (view as RadioButton).apply {
                            setOnKeyListener { _, keyCode, event ->
                                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    // 在第一项上按上键时跳到最后一项
                                    if (event.action == KeyEvent.ACTION_DOWN && ctrlIndex == 0) {
                                        // This wraps from the first item to the last one, for
                                        // example index 2 with three streams. It also checks that
                                        // item and keeps the top buttons unfocusable.
                                        activity.setButtonsFocusable(false)
                                        activity.binding.layoutControlItemContainer[streams.indices.last].apply {
                                            (this as RadioButton).isChecked = true
                                            requestFocus()
                                        }
                                        return@setOnKeyListener true
                                    }
                                }
                                // Every other key event gets the normal handling.
                                return@setOnKeyListener false
                            }
                            // This writes only the fields for the active mode. For streams,
                            // onChangeStream reads the URL from the tag set above.
                            setOnClickListener { clicked ->
                                when {
                                    activity.binding.btnStreamList.isChecked -> {
                                        activity.viewModel.mutableUiState.update { state ->
                                            state.copy(
                                                checkedStreamIndex = ctrlIndex,
                                                onChangeStream = clicked.tag.toString()
                                            )
                                        }
                                        activity.dismissControlMenu()
                                    }
                                    activity.binding.btnAspectRatio.isChecked -> {
                                        // The aspect index is saved to preferences before it is
                                        // published in the UI state.
                                        activity.viewModel.preferencesRepo.setDisplayAspectRatio(ctrlIndex)
                                        activity.viewModel.mutableUiState.update { state ->
                                            state.copy(checkedAspectIndex = ctrlIndex)
                                        }
                                        activity.dismissControlMenu()
                                    }
                                }
                            }
                            // Returning true consumes the long press, so the click handler does
                            // not also run.
                            setOnLongClickListener {
                                activity.anchorView.requestFocus()
                                activity.handleControlMenu()
                                true
                            }
                        }
                    }
                    (activity.binding.layoutControlItemContainer[checkedIndex] as RadioButton).apply {
                        isChecked = true
                        requestFocus()
                    }
                }
            }
            // This runs even when the list was not rebuilt.
            activity.setButtonsFocusable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, then bound before it becomes the content view.
        layoutInflater.inflate(R.layout.activity_channel_control, null, false).let {
            binding = ActivityChannelControlBinding.bind(it)
            setContentView(it)
        }
        binding.viewSpace.setOnClickListener {
            dismissControlMenu()
        }

        //显示时间
        binding.txtChannelEpg.text = pluginLoader[TimestampApi::class.java]?.currentDateByFormat("yyyy年MM月dd日 HH:mm")

        onBackPressedDispatcher.addCallback(this) {
            dismissControlMenu()
        }

        //初始化数据
        lifecycleScope.launch {
            // The collector runs in lifecycleScope until the activity is destroyed.
            viewModel.uiState.collect { state ->
                if (binding.btnStreamList.isChecked) {
                    showControlMenu(this@ChannelControlActivity, binding.btnStreamList.text.toString(),
                        state.streams, state.checkedStreamIndex, binding.btnStreamList)
                }
            }
        }
        binding.btnStreamList.requestFocus()

        initFocus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the menu once, here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissControlMenu()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Sets the focusability of every direct child of the top-button container. Passing false keeps
     * D-pad focus inside the menu list.
     */
    fun setButtonsFocusable(focusable: Boolean) {
        binding.layoutControlBtnContainer.forEach {
            it.isFocusable = focusable
        }
    }

}
