package com.quavotor.aurorafm.ui.theme

// The lower-case spelling of the palette in Color.kt; a file of its own, since both spellings in
// one file would clash in their JVM getters.
val bgDark800 = BgDark800
val bgDark900 = BgDark900
val vividBluePrimary = VividBluePrimary
val blueElectric = BlueElectric
val cyanNeon = CyanNeon
val emeraldNeon = EmeraldNeon
val cardStroke = CardStroke
val textWhite = TextWhite
val textMuted = TextMuted
