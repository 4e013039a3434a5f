package com.quavotor.aurorafm.data.model

/**
 * Modelo para el pronóstico de clima por días.
 */
data class ForecastDay(
    val dayName: String,
    val tempMax: Int,
    val tempMin: Int,
    val condition: String,
    val iconType: String
)
