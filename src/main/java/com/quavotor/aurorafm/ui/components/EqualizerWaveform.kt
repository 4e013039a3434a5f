package com.quavotor.aurorafm.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.quavotor.aurorafm.ui.theme.blueElectric
import com.quavotor.aurorafm.ui.theme.cyanIce
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.emeraldNeon
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Animated equalizer of rounded bars drawn on a Canvas with a vertical gradient.
 */
@Composable
fun EqualizerWaveform(
    modifier: Modifier = Modifier,
    isPlaying: Boolean = true,
    isAnimated: Boolean = true,
    barCount: Int = 7,
    barWidth: Dp = 4.dp,
    barSpacing: Dp = 3.dp,
    maxHeight: Dp = 28.dp,
    gradientColors: List<Color> = listOf(cyanNeon, cyanIce, blueElectric, emeraldNeon)
) {
    val infiniteTransition = rememberInfiniteTransition(label = "canvasEqualizer")
    
    // Phase running linearly from 0 to 2π and restarting
    val rhythmPhase by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2f * PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(950, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "phase"
    )

    val totalWidth = barWidth * barCount + barSpacing * (barCount - 1)

    Canvas(
        modifier = modifier
            .width(totalWidth)
            .height(maxHeight)
    ) {
        val widthPx = barWidth.toPx()
        val spacingPx = barSpacing.toPx()
        val canvasHeightPx = size.height
        // The gradient spans the full canvas height rather than each bar, so shorter bars show
        // only the colours at the bottom of the list.
        val brush = Brush.verticalGradient(
            colors = gradientColors
        )

        // Map parametric heights along each bar
        for (i in 0 until barCount) {
            // Speeds cycle 1.0, 1.5, 2.0, 2.5 with i % 4, so bar 4 shares bar 0's speed but not
            // its offset. |sin| repeats every π, so these half-steps bring each bar back to its
            // starting height when the phase restarts at 2π, without a jump.
            val frequency = (i % 4) * 0.5 + 1.0
            // Staggers bars by 0.75 rad each so neighbours peak at different moments.
            val phaseOffset = i * 0.75

            val valNormalized = if (isPlaying && isAnimated) {
                // Scales |sin| from 0..1 into 0.25..1 so an animated bar never collapses flat; raw
                // 0 gives 0.25, raw 0.5 gives 0.625.
                val raw = abs(sin(rhythmPhase * frequency + phaseOffset)).toFloat()
                (0.75f * raw + 0.25f).coerceIn(0.15f, 1f)
            } else if (isPlaying) {
                // Playing but static / reduced motion: static medium height
                0.45f
            } else {
                // Paused: low resting bars
                0.12f
            }

            val barHeight = canvasHeightPx * valNormalized
            val startX = i * (widthPx + spacingPx)
            // Canvas y grows downward, so bars stand on the bottom edge.
            val startY = canvasHeightPx - barHeight

            // A radius of half the width rounds both ends fully.
            drawRoundRect(
                brush = brush,
                topLeft = Offset(startX, startY),
                size = Size(widthPx, barHeight),
                cornerRadius = CornerRadius(widthPx / 2f, widthPx / 2f)
            )
        }
    }
}
