/*
 * Reads the channel and the starting stream index from the saved state. A coroutine then fills in
 * the default source, reads a preferences snapshot, and publishes streams, the checked indices and
 * the aspect ratio into one state flow. The activity both reads and updates that flow.
 */
package com.brironex.app.ui.ctrl

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brironex.app.model.Channel

import control.ChannelControlUiState

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import plugin.PluginLoader

import repository.ChannelRepository
import repository.PreferencesRepository

/**
 * 频道控制VM
 */
@HiltViewModel
internal class ChannelControlViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle, val pluginLoader: PluginLoader,
    val channelRepository: ChannelRepository, val preferencesRepo: PreferencesRepository
) : ViewModel() {

    /**
     * This is required: if the entry is missing, the ViewModel throws when it is created.
     */
    val channel: Channel = savedStateHandle["intent_params_channel"]!!

    val streamIndex: Int = savedStateHandle["intent_params_stream_index"] ?: 0

    val mutableUiState = MutableStateFlow(ChannelControlUiState())

    val uiState: StateFlow<ChannelControlUiState> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            //确保channel的streams不为空
            channelRepository.updateDefaultSource(channel)

            //读取当前设置信息
            val preferences = preferencesRepo.getPreferencesSnapshot()
            // The stream index is clamped to the last stream, so index 5 with three streams
            // becomes 2. Stream values are published as plain strings.
            mutableUiState.update {
                it.copy(
                    checkedStreamIndex = streamIndex.coerceAtMost(channel.streams.size - 1),
                    streams = channel.streams.map { stream -> stream.value },
                    checkedAspectIndex = preferences.displayAspectRatio
                )
            }
        }
    }
}
