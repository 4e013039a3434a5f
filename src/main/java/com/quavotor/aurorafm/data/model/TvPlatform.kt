package com.quavotor.aurorafm.data.model

// WebTV Streaming Platform types
enum class TvPlatform {
    /**
     * Each TvChannel carries exactly one of these values as its platform.
     */
    KICK,
    TWITCH,
    STUDIO_LIVE
}
