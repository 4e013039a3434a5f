package com.quavotor.aurorafm.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.quavotor.aurorafm.data.model.AudioChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Plays the radio channels' streams with ExoPlayer and publishes its state for the player bar and
 * the Radio screen. The stream's ICY StreamTitle arrives as the media title.
 */
class AuroraAudioPlayer(context: Context) {
    private val player = ExoPlayer.Builder(context).build()

    private val _currentChannel = MutableStateFlow<AudioChannel?>(null)
    val currentChannel = _currentChannel.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying = _isPlaying.asStateFlow()

    private val _isBuffering = MutableStateFlow(false)
    val isBuffering = _isBuffering.asStateFlow()

    private val _volume = MutableStateFlow(1f)
    val volume = _volume.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    val isMuted = _isMuted.asStateFlow()

    private val _nowPlayingTrack = MutableStateFlow<String?>(null)
    val nowPlayingTrack = _nowPlayingTrack.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.asStateFlow()

    /**
     * Set from the settings: when on, a stream that fails is prepared and played again.
     */
    var autoReconnect = true

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                _isPlaying.value = isPlaying
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                _isBuffering.value = playbackState == Player.STATE_BUFFERING
                if (playbackState == Player.STATE_READY) _errorMessage.value = null
            }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                mediaMetadata.title?.let { _nowPlayingTrack.value = it.toString() }
            }

            override fun onPlayerError(error: PlaybackException) {
                _errorMessage.value = "No se pudo conectar con la emisora"
                if (autoReconnect) {
                    player.prepare()
                    player.play()
                }
            }
        })
    }

    fun playChannel(channel: AudioChannel) {
        _currentChannel.value = channel
        _nowPlayingTrack.value = null
        _errorMessage.value = null
        player.setMediaItem(MediaItem.fromUri(channel.streamUrl))
        player.prepare()
        player.play()
    }

    fun togglePlayPause() {
        if (player.isPlaying) {
            player.pause()
        } else {
            // After stop() or an error the player is idle and has to fetch the stream again.
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            player.play()
        }
    }

    fun setVolume(value: Float) {
        _volume.value = value.coerceIn(0f, 1f)
        _isMuted.value = false
        player.volume = _volume.value
    }

    fun toggleMute() {
        _isMuted.value = !_isMuted.value
        // The chosen volume is kept, so unmuting restores it.
        player.volume = if (_isMuted.value) 0f else _volume.value
    }

    fun stop() {
        player.stop()
    }

    fun release() {
        player.release()
    }
}
