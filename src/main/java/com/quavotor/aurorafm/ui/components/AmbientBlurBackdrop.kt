/*
 * Paints two soft radial glows in the caller's accent color over the whole canvas, one centred
 * high and one low, so a screen can sit on a tinted, mostly transparent backdrop. When the caller
 * passes a new accentColor, both glows fade to it together over 800 ms.
 */
package com.quavotor.aurorafm.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.blueElectric

/**
 * Lightweight ambient backdrop: radial gradients tinted with the animated accent color.
 */
@Composable
fun AmbientBlurBackdrop(
    accentColor: Color = blueElectric,
    modifier: Modifier = Modifier
) {
    // This keeps the current color across recompositions and retargets the fade on each change,
    // and it is read inside the draw block so every animation frame repaints both glows.
    val animatedAccent by animateColorAsState(
        targetValue = accentColor,
        animationSpec = tween(durationMillis = 800),
        label = "ambientColor"
    )

    Canvas(modifier = modifier.fillMaxSize()) {
        // Centres and radii scale with the canvas size: on a 400 by 800 canvas the top glow
        // centres at (200, 176) with radius 340, and the lower one at (200, 680) with radius 260.
        val w = size.width
        val h = size.height
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    animatedAccent.copy(alpha = 0.22f),
                    animatedAccent.copy(alpha = 0.08f),
                    Color.Transparent
                ),
                center = Offset(w * 0.5f, h * 0.22f),
                radius = w * 0.85f
            )
        )
        // Drawn second; its end stop is bgDark900 made transparent, so past 0.65w the clamped stop
        // leaves the first glow and the screen's background showing.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    animatedAccent.copy(alpha = 0.12f),
                    bgDark900.copy(alpha = 0f)
                ),
                center = Offset(w * 0.5f, h * 0.85f),
                radius = w * 0.65f
            )
        )
    }
}
