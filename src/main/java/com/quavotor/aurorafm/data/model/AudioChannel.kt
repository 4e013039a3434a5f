package com.quavotor.aurorafm.data.model

import androidx.compose.ui.graphics.Color
import com.quavotor.aurorafm.ui.theme.greenNeon
import com.quavotor.aurorafm.ui.theme.purplePrimary

/**
 * Representa un canal de audio en el ecosistema de AuroraFM.
 */
data class AudioChannel(
    val id: String,
    val title: String,
    val subtitle: String,
    val genre: String,
    val streamUrl: String,
    val bitrate: String = "320 Kbps",
    val description: String,
    val accentColor: Color = purplePrimary,
    val badgeColor: Color = greenNeon
)
