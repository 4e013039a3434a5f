/*
 * Draws a rounded, translucent panel around any content. Callers choose the border colour and
 * radius, as the Radio screen does with the current channel's accent colour.
 */
package com.quavotor.aurorafm.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.quavotor.aurorafm.ui.theme.bgDark800
import com.quavotor.aurorafm.ui.theme.cardStroke

/**
 * Translucent card: a see-through dark fill with a thin border of the given colour, rounded by
 * cornerRadius, around its content.
 */
@Composable
fun GlassmorphicCard(
    modifier: Modifier = Modifier,
    borderColor: Color = cardStroke,
    cornerRadius: Dp = 20.dp,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(cornerRadius)
    // The clip comes before the 55% fill so the fill keeps the rounded corners. The border reuses
    // the same shape. Padding comes last, so content sits 16dp inside the border.
    Box(
        modifier = modifier
            .clip(shape)
            .background(bgDark800.copy(alpha = 0.55f))
            .border(1.dp, borderColor, shape)
            .padding(16.dp)
    ) {
        content()
    }
}
