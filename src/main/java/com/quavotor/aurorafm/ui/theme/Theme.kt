package com.quavotor.aurorafm.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

private val AuroraColorScheme = darkColorScheme(
    primary = cyanNeon,
    onPrimary = bgDark900,
    secondary = blueElectric,
    onSecondary = textWhite,
    tertiary = emeraldNeon,
    background = bgDark900,
    onBackground = textWhite,
    surface = bgDark800,
    onSurface = textWhite,
    surfaceVariant = darkBlueSurface,
    onSurfaceVariant = textMuted,
    outline = cardStroke
)

@Composable
fun AuroraFMTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AuroraColorScheme, content = content)
}
