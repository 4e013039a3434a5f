package com.quavotor.aurorafm.ui.theme

import androidx.compose.ui.graphics.Color

// The palette of res/values' colour names (bg_dark_800, card_stroke, cyan_ice, ...).
val bgDark800 = Color(0xFF0E1630)
val bgDark900 = Color(0xFF070B1A)
val darkBlueSurface = Color(0xFF111D3F)
val vividBluePrimary = Color(0xFF2962FF)
val blueElectric = Color(0xFF3D8BFF)
val cyanNeon = Color(0xFF00E5FF)
val cyanIce = Color(0xFFB3F5FF)
val emeraldNeon = Color(0xFF00E676)
val emeraldLight = Color(0xFF69F0AE)
val cardStroke = Color(0x33FFFFFF)
val textWhite = Color(0xFFF5F7FF)
val textMuted = Color(0xFF9AA4C2)
val greenNeon = Color(0xFF39FF14)
val purplePrimary = Color(0xFF8E5CFF)
