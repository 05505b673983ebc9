package player

import android.media.AudioManager

import timber.log.Timber

// LiveVideoView's audio focus listener: a live stream keeps playing whatever the focus does, so a
// change is only logged.
class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        // focusChange is one of AudioManager's AUDIOFOCUS_ codes and is logged as its number.
        Timber.d("onAudioFocusChange: $focusChange")
    }
}
