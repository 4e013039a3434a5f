/*
 * Draws a compact now-playing bar for the audio player, with a volume strip that can fade in above
 * it. Each of the player's state flows (channel, playing, buffering, volume, mute, track text,
 * error) is collected as Compose state, so any change recomposes the bar. User actions go straight
 * back to the player through toggleMute, setVolume and togglePlayPause. The only local state is
 * whether the volume strip is shown, which the bar's volume button flips. Sizes switch between a
 * portrait set and a smaller landscape set, and nothing is drawn while the player has no current
 * channel.
 */
package com.quavotor.aurorafm.ui.components

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.player.AuroraAudioPlayer
import com.quavotor.aurorafm.ui.theme.bgDark800
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.blueElectric
import com.quavotor.aurorafm.ui.theme.cardStroke
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.emeraldLight
import com.quavotor.aurorafm.ui.theme.textMuted
import com.quavotor.aurorafm.ui.theme.textWhite

/**
 * The whole bar is always clickable; when onBarClick is null a tap still registers but does
 * nothing.
 */
@Composable
fun AudioPlayerBar(
    audioPlayer: AuroraAudioPlayer,
    modifier: Modifier = Modifier,
    onBarClick: (() -> Unit)? = null
) {
    // These collectAsState calls take no initial value, so the player exposes StateFlows and each
    // read starts from the flow's current value.
    val currentChannel by audioPlayer.currentChannel.collectAsState()
    val isPlaying by audioPlayer.isPlaying.collectAsState()
    val isBuffering by audioPlayer.isBuffering.collectAsState()
    val volume by audioPlayer.volume.collectAsState()
    val isMuted by audioPlayer.isMuted.collectAsState()
    val nowPlayingTrack by audioPlayer.nowPlayingTrack.collectAsState()
    val errorMessage by audioPlayer.errorMessage.collectAsState()

    // Held with plain remember, so the flag lives only as long as this composition and starts
    // hidden each time it is created.
    var showVolumeControl by remember { mutableStateOf(false) }

    // The early return comes after every state hook, so the order of remembered values stays the
    // same between compositions. With no channel, neither the bar nor the volume strip is emitted.
    val channel = currentChannel ?: return

    // Consultamos el modo de orientación actual
    val configuration = LocalConfiguration.current
    // Reading LocalConfiguration here makes the bar recompose with the other size set when the
    // device rotates.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Definimos las métricas dinámicamente según orientación
    val outerPaddingVert = if (isLandscape) 2.dp else 6.dp
    val innerPaddingVert = if (isLandscape) 4.dp else 8.dp
    // The logo image is 6 dp smaller than its circle in both modes (44/38 and 32/26), which leaves
    // a 3 dp dark ring on every side.
    val logoBoxSize = if (isLandscape) 32.dp else 44.dp
    val logoImgSize = if (isLandscape) 26.dp else 38.dp
    val playBtnSize = if (isLandscape) 34.dp else 44.dp
    val playIconSize = if (isLandscape) 20.dp else 26.dp
    val titleFontSize = if (isLandscape) 11.sp else 13.sp
    val cornerRadius = if (isLandscape) 16.dp else 24.dp

    val equalizerBarHeight = if (isLandscape) 14.dp else 20.dp

    // One shape is shared by clip, background and border so the fill, ripple and outline keep the
    // same rounded edge.
    val barShape = RoundedCornerShape(cornerRadius)
    // The gradient runs left to right from two near-opaque dark tones (alpha 0.96) into a 30% blue
    // on the right end.
    val gradientBrush = Brush.horizontalGradient(
        listOf(
            bgDark800.copy(alpha = 0.96f),
            bgDark900.copy(alpha = 0.96f),
            blueElectric.copy(alpha = 0.3f)
        )
    )

    // When the strip is hidden, AnimatedVisibility removes it from layout after the fade, so the
    // column shrinks back to the height of the bar alone.
    Column(modifier = modifier.fillMaxWidth()) {

        // ---- Control de volumen (se muestra sobre la barra) ----
        AnimatedVisibility(
            visible = showVolumeControl,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The first padding sets the strip's margin outside the clipped rounded panel; the
            // second padding spaces the icon and slider inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(bgDark800)
                    .border(1.dp, cardStroke, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The off icon shows when the player is muted or the volume is exactly 0, and
                    // tapping it calls toggleMute. Mute and volume come from separate flows.
                    Icon(
                        imageVector = if (isMuted || volume == 0f)
                            Icons.AutoMirrored.Filled.VolumeOff
                        else
                            Icons.AutoMirrored.Filled.VolumeUp,
                        contentDescription = "Volumen",
                        modifier = Modifier
                            .size(20.dp)
                            .clickable { audioPlayer.toggleMute() },
                        tint = cyanNeon
                    )
                    Spacer(Modifier.width(10.dp))
                    // While muted the slider is drawn at 0 but the volume flow is not read as 0,
                    // so after unmuting the slider returns to that flow's value. Each drag step
                    // sends the new 0..1 value to setVolume.
                    Slider(
                        value = if (isMuted) 0f else volume,
                        onValueChange = { audioPlayer.setVolume(it) },
                        modifier = Modifier.weight(1f),
                        valueRange = 0f..1f,
                        colors = SliderDefaults.colors(
                            thumbColor = cyanNeon,
                            activeTrackColor = blueElectric,
                            inactiveTrackColor = textMuted.copy(alpha = 0.3f)
                        )
                    )
                    Spacer(Modifier.width(8.dp))
                    // The label uses the same muted-or-volume value, scaled to a percent and
                    // truncated by toInt: 0.755 becomes 75.5 and then shows as 75%.
                    Text(
                        text = "${((if (isMuted) 0f else volume) * 100).toInt()}%",
                        color = textWhite,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        // ---- Barra principal (estilo píldora) ----
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = outerPaddingVert)
                .clip(barShape)
                .background(gradientBrush, barShape)
                .border(1.dp, blueElectric.copy(alpha = 0.5f), barShape)
                .clickable { onBarClick?.invoke() }
                .padding(horizontal = 12.dp, vertical = innerPaddingVert)
        ) {
            // The channel column has weight 1f and takes all the free width, so the logo and
            // controls sit at the two ends whatever the text length.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ---- Icono/Logo pequeño ----
                Box(
                    modifier = Modifier
                        .size(logoBoxSize)
                        .clip(CircleShape)
                        .background(bgDark900),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_aurora_icon),
                        contentDescription = "Logo",
                        modifier = Modifier.size(logoImgSize)
                    )
                }

                Spacer(Modifier.width(10.dp))

                // ---- Info del canal ----
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // Fila: nombre de emisora + badge de reproducción
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This small tinted badge holds the channel title and is shown in every
                        // state.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(cyanNeon.copy(alpha = 0.2f))
                                .padding(horizontal = 6.dp, vertical = 1.dp)
                        ) {
                            Text(
                                text = channel.title,
                                color = cyanNeon,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(Modifier.width(6.dp))
                        // The "playing" badge depends only on isPlaying, so it can appear while
                        // the player is also buffering.
                        if (isPlaying) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(cyanNeon)
                                    .padding(horizontal = 4.dp, vertical = 1.dp)
                            ) {
                                Text(
                                    text = stringResource(R.string.player_playing),
                                    color = bgDark900,
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                        }
                    }
                    // The gap between the badge row and the status text exists only in portrait,
                    // which keeps the landscape bar shorter.
                    if (!isLandscape) {
                        Spacer(Modifier.height(2.dp))
                    }
                    // Precedence is error, then a non-blank track title, then a status string.
                    // Example: with no error, a track of "  " and isBuffering true, the blank
                    // track falls through and the buffering text is shown. When idle with no
                    // track, the channel description is used.
                    val displayText = errorMessage
                        ?: nowPlayingTrack?.takeIf { it.isNotBlank() }
                        ?: when {
                            isBuffering -> stringResource(R.string.player_buffering)
                            isPlaying -> stringResource(R.string.player_metadata_reading)
                            else -> channel.description
                        }
                    // Only an error message is drawn in red; all the other texts share the white
                    // color and are cut to one line with an ellipsis.
                    Text(
                        text = displayText,
                        color = if (errorMessage != null) Color(0xFFFF5252) else textWhite,
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The genre and bitrate line is dropped in landscape, leaving just the badge
                    // row and one status line.
                    if (!isLandscape) {
                        Text(
                            text = "${channel.genre} • ${channel.bitrate}",
                            color = textMuted,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }

                Spacer(Modifier.width(8.dp))

                // ---- Ecualizador + Volumen + Play/Pause ----
                if (isPlaying && !isBuffering) {
                    // The animated bars appear only while playing and not buffering. The enclosing
                    // check already ensures isPlaying, so true is passed directly.
                    EqualizerWaveform(
                        isPlaying = true,
                        barCount = 3,
                        maxHeight = equalizerBarHeight
                    )
                    Spacer(Modifier.width(6.dp))
                }

                // Botón de volumen
                IconButton(
                    onClick = { showVolumeControl = !showVolumeControl },
                    modifier = Modifier.size(if (isLandscape) 30.dp else 36.dp)
                ) {
                    // The enclosing button only shows or hides the volume strip; the mute toggle
                    // lives on the strip's own icon. The icon choice matches the strip's
                    // mute-or-zero rule, but the icon is muted grey.
                    Icon(
                        imageVector = if (isMuted || volume == 0f)
                            Icons.AutoMirrored.Filled.VolumeOff
                        else
                            Icons.AutoMirrored.Filled.VolumeUp,
                        contentDescription = "Volumen",
                        modifier = Modifier.size(if (isLandscape) 18.dp else 20.dp),
                        tint = textMuted
                    )
                }

                // Botón Play / Pause
                Box(
                    modifier = Modifier
                        .size(playBtnSize)
                        .clip(CircleShape)
                        .background(
                            Brush.linearGradient(
                                listOf(cyanNeon, emeraldLight)
                            )
                        )
                        .clickable { audioPlayer.togglePlayPause() },
                    contentAlignment = Alignment.Center
                ) {
                    // While buffering, a spinner replaces the icon. The circle stays clickable, so
                    // togglePlayPause can still be called in that state.
                    if (isBuffering) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = bgDark900,
                            strokeWidth = 2.dp
                        )
                    } else {
                        // The icon and its spoken description follow isPlaying: pause while
                        // playing, play otherwise.
                        Icon(
                            imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                            contentDescription = if (isPlaying) "Pausar" else "Reproducir",
                            modifier = Modifier.size(playIconSize),
                            tint = bgDark900
                        )
                    }
                }
            }
        }
    }
}
