package com.quavotor.aurorafm.data.model

// TV Channel / Streaming representation
data class TvChannel(
    val id: String,
    val title: String,
    val description: String,
    val platform: TvPlatform,
    val streamUrl: String,
    val embedUrl: String,
    val viewersCount: Int = 1,
    val isLiveNow: Boolean = true
)
