package com.quavotor.aurorafm.data.model

/**
 * Representa una noticia dentro del ecosistema local de AuroraFM.
 */
data class NewsItem(
    val id: String,
    val title: String,
    val summary: String,
    val fullContent: String,
    val category: String,
    val date: String,
    val author: String = "Equipo AuroraFM",
    val readTimeMinutes: Int = 3,
    val isFeatured: Boolean = false,
    val tag: String = "DESTACADO"
)
