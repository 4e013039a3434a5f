/*
 * Shows the Radio screen from the state flows of the shared AuroraAudioPlayer and from the view
 * model's channel list and equalizer setting. When a channel is set, a card shows its details, a
 * status line, an equalizer and share, play/pause and volume controls, which call the player
 * directly. Below it every channel is a row whose tap goes through viewModel.selectAudioChannel.
 * The screen keeps no state of its own: it recomposes when any collected flow emits, and every
 * change goes back through the player or the view model.
 */
package com.quavotor.aurorafm.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.ui.components.AmbientBlurBackdrop
import com.quavotor.aurorafm.ui.components.EqualizerWaveform
import com.quavotor.aurorafm.ui.components.GlassmorphicCard
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.blueElectric
import com.quavotor.aurorafm.ui.theme.cardStroke
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textMuted
import com.quavotor.aurorafm.ui.theme.textWhite
import com.quavotor.aurorafm.ui.viewmodel.MainViewModel

/**
 * The Radio screen: the current channel with its controls (the player bar is hidden here) and the
 * list of channels to choose from.
 */
@Composable
fun AudioScreen(viewModel: MainViewModel) {
    // The player belongs to the view model, so this screen and the player bar read and drive the
    // same playback state.
    val player = viewModel.audioPlayer
    val currentChannel by player.currentChannel.collectAsState()
    val isPlaying by player.isPlaying.collectAsState()
    val isBuffering by player.isBuffering.collectAsState()
    val volume by player.volume.collectAsState()
    val isMuted by player.isMuted.collectAsState()
    val nowPlayingTrack by player.nowPlayingTrack.collectAsState()
    val errorMessage by player.errorMessage.collectAsState()
    val isAnimated by viewModel.equalizerAnimationEnabled.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        // The backdrop takes the current channel's accent colour, or blueElectric before any
        // channel has been chosen.
        AmbientBlurBackdrop(accentColor = currentChannel?.accentColor ?: blueElectric)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The channel card is an item only while currentChannel is non-null. With no channel,
            // the list starts at the header.
            currentChannel?.let { channel ->
                item {
                    GlassmorphicCard(modifier = Modifier.fillMaxWidth(), borderColor = channel.accentColor, cornerRadius = 24.dp) {
                        Column {
                            Text(text = channel.title, color = channel.accentColor, fontSize = 22.sp, fontWeight = FontWeight.Black)
                            Text(text = channel.subtitle, color = textWhite, fontSize = 13.sp)
                            Spacer(Modifier.height(4.dp))
                            // Genre and bitrate share one badge, tinted with the channel's
                            // badgeColor at 40% alpha.
                            Text(
                                text = "${channel.genre} • ${channel.bitrate}",
                                color = textWhite,
                                fontSize = 12.sp,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(channel.badgeColor.copy(alpha = 0.4f))
                                    .padding(horizontal = 6.dp, vertical = 2.dp)
                            )
                            Spacer(Modifier.height(6.dp))
                            Text(text = channel.description, color = textMuted, fontSize = 12.sp)
                            Spacer(Modifier.height(10.dp))
                            // The state line follows the player bar's order: the error, a
                            // non-blank track title, buffering, reading the title, paused.
                            Text(
                                text = errorMessage
                                    ?: nowPlayingTrack?.takeIf { it.isNotBlank() }
                                    ?: stringResource(
                                        when {
                                            // Buffering is checked before isPlaying, so a stream
                                            // that is still loading reads as buffering. If playing
                                            // with no usable title, the line reads as reading the
                                            // title. A blank title such as "  " is skipped by
                                            // takeIf.
                                            isBuffering -> R.string.player_buffering
                                            isPlaying -> R.string.player_metadata_reading
                                            else -> R.string.player_paused
                                        }
                                    ),
                                color = if (errorMessage != null) Color(0xFFFF5252) else textWhite,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(Modifier.height(10.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                EqualizerWaveform(isPlaying = isPlaying, isAnimated = isAnimated)
                                Spacer(Modifier.width(12.dp))
                                // This label depends only on isPlaying, so it can say paused while
                                // the status line above says buffering.
                                Text(
                                    text = stringResource(if (isPlaying) R.string.player_playing else R.string.player_paused),
                                    color = cyanNeon,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.weight(1f)
                                )
                                // Sharing is left to the view model. The card only sends the tap.
                                IconButton(onClick = { viewModel.shareCurrentTrack() }) {
                                    Icon(Icons.Default.Share, contentDescription = "Compartir canción", tint = textWhite)
                                }
                                // The round button calls togglePlayPause, which pauses, or plays
                                // after preparing again if the player went idle after stop() or an
                                // error.
                                Box(
                                    modifier = Modifier
                                        .size(52.dp)
                                        .clip(CircleShape)
                                        .background(cyanNeon)
                                        .clickable { player.togglePlayPause() },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                                        contentDescription = if (isPlaying) "Pausar" else "Reproducir",
                                        tint = bgDark900
                                    )
                                }
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Muting keeps the chosen volume in the player's volume flow. Only
                                // the shown value drops to zero.
                                IconButton(onClick = { player.toggleMute() }) {
                                    Icon(
                                        imageVector = if (isMuted) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp,
                                        contentDescription = stringResource(if (isMuted) R.string.player_unmute else R.string.player_mute),
                                        tint = cyanNeon
                                    )
                                }
                                // While muted the slider shows 0, but the stored volume is
                                // unchanged. Dragging calls setVolume, which clamps to 0..1 and
                                // also clears the mute.
                                Slider(
                                    value = if (isMuted) 0f else volume,
                                    onValueChange = { player.setVolume(it) },
                                    modifier = Modifier.weight(1f),
                                    colors = SliderDefaults.colors(thumbColor = cyanNeon, activeTrackColor = blueElectric)
                                )
                                // The percentage truncates: a volume of 0.376 gives 37.6, shown as
                                // 37%. While muted it shows 0%.
                                Text(
                                    text = "${stringResource(R.string.player_volume)} ${((if (isMuted) 0f else volume) * 100).toInt()}%",
                                    color = textWhite,
                                    fontSize = 11.sp
                                )
                            }
                        }
                    }
                }
            }
            item {
                Text(
                    text = stringResource(R.string.player_select_channel),
                    color = textWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // Rows are matched to the current channel by id. With no current channel, no row is
            // selected.
            items(viewModel.audioChannels) { channel ->
                val selected = channel.id == currentChannel?.id
                val shape = RoundedCornerShape(16.dp)
                // Only the selected row gets the accent tint and badge-coloured border. The others
                // use the dark fill and cardStroke.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape)
                        .background(if (selected) channel.accentColor.copy(alpha = 0.25f) else bgDark900.copy(alpha = 0.6f))
                        .border(1.dp, if (selected) channel.badgeColor else cardStroke, shape)
                        .clickable { viewModel.selectAudioChannel(channel) }
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = channel.title, color = textWhite, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Text(text = channel.genre, color = textMuted, fontSize = 12.sp)
                    }
                    if (selected) {
                        // The selected row shows a smaller three-bar equalizer that follows the
                        // same isPlaying and animation setting as the card.
                        EqualizerWaveform(isPlaying = isPlaying, isAnimated = isAnimated, barCount = 3, maxHeight = 16.dp)
                    }
                }
            }
        }
    }
}
