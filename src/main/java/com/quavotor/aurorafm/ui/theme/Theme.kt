package com.quavotor.aurorafm.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

private val AuroraColorScheme = darkColorScheme(
    primary = CyanNeon,
    onPrimary = BgDark900,
    secondary = BlueElectric,
    onSecondary = TextWhite,
    tertiary = EmeraldNeon,
    background = BgDark900,
    onBackground = TextWhite,
    surface = BgDark800,
    onSurface = TextWhite,
    surfaceVariant = DarkBlueSurface,
    onSurfaceVariant = TextMuted,
    outline = CardStroke
)

@Composable
fun AuroraFMTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AuroraColorScheme, content = content)
}
