package com.quavotor.aurorafm.data.repository

/**
 * The icon comes from iconType, not id: the "x" entry uses "twitter".
 */
data class SocialLink(
    val id: String,
    val name: String,
    val url: String,
    val iconType: String // "instagram", "whatsapp", "tiktok", "twitter", "facebook", "youtube", "kick"
)
