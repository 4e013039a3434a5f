/*
 * Holds a city's name, its province and an integer idConc value.
 */
package com.quavotor.aurorafm.data.repository

data class GalicianCity(
    val name: String,
    val idConc: Int,
    val province: String
)
