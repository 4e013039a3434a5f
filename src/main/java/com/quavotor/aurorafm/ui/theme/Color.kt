package com.quavotor.aurorafm.ui.theme

import androidx.compose.ui.graphics.Color

// The palette of res/values' colour names (bg_dark_800, card_stroke, cyan_ice, ...). Each colour
// is defined once; ColorNames.kt gives the lower-case spelling that some files use.
val BgDark800 = Color(0xFF0E1630)
val BgDark900 = Color(0xFF070B1A)
val DarkBlueSurface = Color(0xFF111D3F)
val VividBluePrimary = Color(0xFF2962FF)
val BlueElectric = Color(0xFF3D8BFF)
val CyanNeon = Color(0xFF00E5FF)
val CyanIce = Color(0xFFB3F5FF)
val EmeraldNeon = Color(0xFF00E676)
val EmeraldLight = Color(0xFF69F0AE)
val CardStroke = Color(0x33FFFFFF)
val TextWhite = Color(0xFFF5F7FF)
val TextMuted = Color(0xFF9AA4C2)
val greenNeon = Color(0xFF39FF14)
val purplePrimary = Color(0xFF8E5CFF)
