package com.quavotor.aurorafm.data.model

// Weather condition data structure
data class WeatherData(
    val city: String,
    val country: String = "España",
    val temperature: Int,
    val condition: String,
    val iconType: String,
    val humidityPercentage: Int,
    val windKmH: Double,
    val uvIndex: Int,
    val forecast: List<ForecastDay>
)
