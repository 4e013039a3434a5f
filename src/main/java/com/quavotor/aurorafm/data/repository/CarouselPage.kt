/*
 * Carries one page's text fields and an image URL that defaults to null.
 */
package com.quavotor.aurorafm.data.repository

data class CarouselPage(
    val id: String,
    val title: String,
    val subtitle: String,
    val tag: String,
    val imageUrl: String? = null
)
