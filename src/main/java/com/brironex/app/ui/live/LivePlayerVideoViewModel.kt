/*
 * Drives live-channel playback. It picks a channel, resolves a playable address through optional
 * plugin APIs, and publishes each piece of the result into its own MutableStateFlow. CombinedFlow
 * merges those flows with the preference flows into a single uiState. The select, play-source and
 * restart tasks all share the one playbackJob slot, so starting any of them cancels the one still
 * running. The companion's resolvePlayUrl writes into the model in a fixed order: it first clears
 * the current source and sets loading, then publishes the new source last.
 */
package com.brironex.app.ui.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelronex.pcdn.PcdnManager
import com.brironex.app.model.Channel
import com.brironex.plugin.api.CompatibilityApi
import com.brironex.plugin.api.EpgApi
import com.brironex.plugin.api.StreamApi
import com.zalvirix.sdk.VolManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

import coroutine.CoroutineLauncher

import player.IjkOptions

import flows.CombinedFlow

import plugin.PluginLoader

import repository.MemberRepoImpl
import repository.MemberRepo
import repository.PreferencesRepo
import repository.ChannelRepo
import repository.OttRepo

import liveplayer.LivePlayerUiState
import liveplayer.RestartPlaybackTask
import liveplayer.UiStateTransform
import liveplayer.SelectChannelTask
import liveplayer.PlaySourceTask
import liveplayer.PlayableTransform
import liveplayer.CacheSizeMonitor
import liveplayer.ParseValidityMonitor
import liveplayer.ConfigUpdateMonitor

import state.Event
import state.SharingStrategy

/**
 * 直播播放器视图模型
 * */
class LivePlayerVideoViewModel(
    val pluginLoader: PluginLoader,
    val channelRepo: ChannelRepo,
    val preferencesRepo: PreferencesRepo,
    val ottRepo: OttRepo,
    val memberRepo: MemberRepo
) : ViewModel() {

    // region 状态字段
    var selectedIndex: Int = 0

    /**
     * 当前频道
     * */
    var currentChannel: Channel? = null
    /**
     * Maps channel.num to the source index last attempted for that channel; getChannelIndex falls
     * back to 0 for channels with no entry.
     */
    val channelIndexMap = mutableMapOf<Int, Int>()
    val logs = StringBuilder()
    val channelState = MutableStateFlow<Channel?>(null)
    /**
     * Holds the URL and headers wrapped in an Event; it is nulled at the start of each resolution
     * so a previous address is not shown while a new one is parsed.
     */
    val sourceState = MutableStateFlow<Event<Pair<String?, Map<String, String>?>>?>(null)
    val indexState = MutableStateFlow(0)
    val epgProgramState = MutableStateFlow<String?>(null)
    val logoState = MutableStateFlow<String?>(null)
    val playerTypeState = MutableStateFlow(0)
    /**
     * Zero means no fixed player type, in which case resolvePlayUrl asks the stream plugin to
     * choose one.
     */
    var playerType = 0
    val ijkOptionsState = MutableStateFlow<IjkOptions?>(null)
    val retryingState = MutableStateFlow(false)
    val loadingState = MutableStateFlow(false)
    /**
     * Combines the loading flag with the playback settings through PlayableTransform; it feeds
     * uiState alongside the raw state flows.
     */
    val playableFlow = combine(loadingState, preferencesRepo.playbackSettings, PlayableTransform(null))

    val uiState: StateFlow<LivePlayerUiState>
    // endregion

    // region 插件
    val streamApi: StreamApi? = pluginLoader.load(StreamApi::class.java) as StreamApi?
    val epgApi: EpgApi? = pluginLoader.load(EpgApi::class.java) as EpgApi?
    val compatibilityApi: CompatibilityApi? = pluginLoader.load(CompatibilityApi::class.java) as CompatibilityApi?
    // endregion

    var playbackJob: Job? = null

    var refreshJob: Job? = null

    /**
     * 当前解析频道的尝试次数
     */
    var retryCount = 0

    init {
        // Kotlin runs property initializers and init in declaration order, so the plugin fields
        // and state flows above already exist here; the initial LivePlayerUiState is served until
        // the combined flow emits.
        uiState = CombinedFlow(
            arrayOf<Flow<*>>(
                channelState,
                sourceState,
                indexState,
                epgProgramState,
                logoState,
                playerTypeState,
                ijkOptionsState,
                retryingState,
                playableFlow,
                preferencesRepo.displaySettings,
            ),
            UiStateTransform(this, null),
            1,
        ).stateIn(
            scope = viewModelScope,
            started = SharingStrategy.DEFAULT,
            initialValue = LivePlayerUiState(null, null, 6L, null, null, 0, null, null, 0, 0, null, 1, false, false),
        )

        // A null channel always passes selectChannel's check, so construction always launches one
        // SelectChannelTask.
        selectChannel(null)

        // The three monitors are launched once each and run for the lifetime of viewModelScope.
        CoroutineLauncher.launch(viewModelScope, CacheSizeMonitor(this, null))

        CoroutineLauncher.launch(viewModelScope, ParseValidityMonitor(this, null))

        CoroutineLauncher.launch(viewModelScope, ConfigUpdateMonitor(this, null))
    }

    /**
     * Does nothing while currentChannel is null; otherwise it replaces any running playback task.
     */
    fun restartPlayback() {
        currentChannel?.let { channel ->
            playbackJob?.cancel()
            playbackJob = CoroutineLauncher.launch(viewModelScope, RestartPlaybackTask(this, channel, null))
        }
    }

    fun playSource(index: Int) {
        currentChannel?.let { channel ->
            playbackJob?.cancel()
            playbackJob = CoroutineLauncher.launch(viewModelScope, PlaySourceTask(this, channel, index, null))
        }
    }

    /**
     * Re-selecting the current channel is a no-op, while null always cancels and relaunches.
     */
    fun selectChannel(channel: Channel?) {
        // 传递的频道与当前频道相同时不重新切换
        if (channel == null || channel != currentChannel) {
            // 取消切换频道
            playbackJob?.cancel()
            // 重新切换频道
            playbackJob = CoroutineLauncher.launch(viewModelScope, SelectChannelTask(this, channel, null))
        }
    }

    /**
     * For example, after the map records 5 to 2, channel 5 yields 2 and channel 7 yields 0.
     */
    fun getChannelIndex(channel: Channel): Int = channelIndexMap[channel.num] ?: 0


    companion object {

        @JvmStatic
        suspend fun resolvePlayUrl(
            model: LivePlayerVideoViewModel,
            channel: Channel,
            newIndex: Int
        ) {
            Timber.i("========== \u89e3\u6790\u9891\u9053 [name=${channel.name}][num=${channel.num}][index=$newIndex]")

            // 可支持的解析源列表
            val sources = model.channelRepo.getSources(channel)
            // The index is recorded before the retry check, so even an attempt that stops at the
            // limit updates the map.
            model.channelIndexMap += channel.num to newIndex

            // 频道重试播放
            model.retryingState.value = false
            // The comparison is strict: with 3 sources, resolution stops only once retryCount
            // reaches 4. This method never changes retryCount.
            if (model.retryCount > sources.size) {
                // 如果频道重试播放次数超过阈值，则停止频道解析
                Timber.w("-> \u9891\u9053\u91cd\u8bd5\u64ad\u653e\u6b21\u6570\u8d85\u8fc7\u9608\u503c(${sources.size})")
                model.retryingState.value = true
                return
            }

            model.loadingState.value = true
            model.sourceState.value = null

            // newIndex must lie within the source list, or the lookup throws.
            val source = model.channelRepo.getSources(channel)[newIndex] as String

            // 解析流媒体地址
            val (url: String?, headers: Map<String, String>?) = try {
                Timber.i("-> \u5f00\u59cb\u89e3\u6790\u8282\u76ee\u6e90(tag = $source)")

                val streamApi = model.streamApi
                val isPcdnStream = streamApi?.isPcdnStream(source) ?: false

                // Mode 2 with a PCDN source goes through the VOL SDK. When streamApi is null,
                // isPcdnStream is false, so this branch is skipped. A null flag throws a plain
                // Exception, which the catch below does not handle.
                if ((model.memberRepo as MemberRepoImpl).accelerationMode == 2 && isPcdnStream) {
                    val flag = streamApi?.formatVolSDKStream(source) ?: throw Exception()
                    Timber.i("-> VOL SDK\u8282\u76ee\u6e90\u89e3\u6790(flag = $flag)")
                    VolManager.getInstance().getPlayUrl(flag) to null
                } else {
                    // Parsing is bounded by the plugin's timeout or 6000 ms. On timeout, or
                    // without a stream plugin, the raw source is used with no headers.
                    val streamTimeout = model.compatibilityApi?.streamParseTimeout() ?: 6000L
                    withTimeout(streamTimeout) {
                        model.streamApi?.decodeStream(source) ?: (source to null)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                Timber.w("-> \u89e3\u6790\u8282\u76ee\u6e90\u8d85\u65f6")
                source to null
            }
            Timber.i("-> \u5b8c\u6210\u8282\u76ee\u6e90\u89e3\u6790(url = $url, headers = $headers)")

            // 判断非常规协议的流媒体地址，则进行切源操作
            val streamApi = model.streamApi
            // restartPlayback cancels playbackJob and launches a restart task; returning here
            // leaves sourceState null and the loading flag set.
            if (streamApi != null && streamApi.isCommonProtocols(url!!).not()) {
                Timber.w("-> \u975e\u5e38\u89c4\u7684\u6d41\u5a92\u4f53\u534f\u8bae\uff0c\u8fdb\u884c\u5207\u6e90")
                model.restartPlayback()
                return
            }

            // PCDN节目源需再次解析
            val pcdnStream = streamApi?.isPcdnStream(url!!) ?: false
            // Mode 1 with a PCDN address wraps it through PcdnManager under the "live" type; other
            // modes keep the parsed URL.
            val playUrl = if ((model.memberRepo as MemberRepoImpl).accelerationMode == 1 && pcdnStream) {
                PcdnManager.PCDNAddress("live", url).also { address ->
                    Timber.i("-> PCDN\u8ba4\u8bc1\u6e90\uff0c\u518d\u6b21\u89e3\u6790(steam = $address)")
                }
            } else url

            // A fixed type such as 2 stays 2. A type of 0 asks the plugin, and with no plugin it
            // stays 0.
            val playerType = model.playerType.takeIf { it != 0 } ?: streamApi?.streamPlayerType(source, playUrl!!) ?: model.playerType

            model.playerTypeState.value = playerType
            // Stays null when no compatibility plugin is loaded.
            model.ijkOptionsState.value = model.compatibilityApi?.run {
                val enableSkipLoopFilter = enableSkipLoopFilter4IJK()
                val usingOpenSLES = isUsingOpenSLES4IJK()
                IjkOptions(pixelFormat4IJK(), enableSkipLoopFilter, usingOpenSLES)
            }
            val epgId = channel.epgId
            // Null when the channel has no epgId or no EPG plugin is loaded.
            model.epgProgramState.value = if (epgId != null) {
                model.epgApi?.currentTimeEpg(epgId)
            } else null
            model.logoState.value = streamApi?.channelLogo(channel.name, channel.num)
            model.indexState.value = newIndex
            // Published last, so observers receive the new address only after the player type,
            // options, EPG, logo and index are already set.
            model.sourceState.value = Event(playUrl to headers)
        }

    }

}
