/*
 * Supplies weather for a fixed set of Galician cities: it searches city names, fetches a
 * MeteoGalicia JSON forecast and maps it into WeatherData, and fetches AEMET RSS warnings that
 * mention Galicia. Both network calls switch to the IO dispatcher themselves, so callers only need
 * a coroutine and not a background thread. The forecast path looks up the city, requests the feed
 * and turns each day into a ForecastDay with two private helpers that map icon codes and dates to
 * labels. A failed request or parse yields fixed fallback data. The warnings path returns whatever
 * it has collected, possibly nothing. The only shared state is the read-only city map.
 */
package com.quavotor.aurorafm.data.repository

import android.util.Xml
import com.quavotor.aurorafm.data.model.ForecastDay
import com.quavotor.aurorafm.data.model.WeatherData
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

object WeatherRepository {

    // Galician cities available for search, keyed by display name
    val galicianCitiesMap = mapOf(
        "Ourense" to GalicianCity("Ourense", 32054, "Ourense"),
        "A Coruña" to GalicianCity("A Coruña", 15030, "A Coruña"),
        "Ferrol" to GalicianCity("Ferrol", 15036, "A Coruña"),
        "Lugo" to GalicianCity("Lugo", 27028, "Lugo"),
        "Pontevedra" to GalicianCity("Pontevedra", 36038, "Pontevedra"),
        "Santiago de Compostela" to GalicianCity("Santiago de Compostela", 15078, "A Coruña"),
        "Vigo" to GalicianCity("Vigo", 36057, "Pontevedra")
    )

    /**
     * mapOf keeps insertion order, so the list always comes out in the order the cities are
     * declared above.
     */
    fun getAvailableCities(): List<String> {
        return galicianCitiesMap.keys.toList()
    }

    /**
     * A blank query returns every city; otherwise the match is a case-insensitive substring test,
     * e.g. "co" gives "A Coruña" and "Santiago de Compostela". Accents count, so "coruna" matches
     * nothing.
     */
    fun searchCities(query: String): List<String> {
        if (query.isBlank()) return getAvailableCities()
        return galicianCitiesMap.keys.filter { it.contains(query, ignoreCase = true) }
    }

    /**
     * Fetches the weather forecast for a city from MeteoGalicia's JSON prediction feed.
     * Falls back to default data if the request or parsing fails.
     */
    suspend fun getWeatherForCityReal(cityName: String): WeatherData = withContext(Dispatchers.IO) {
        // An unknown name quietly becomes Ourense, and the !! holds because that key is in the
        // literal map. The fallback result then also carries Ourense's name.
        val cityData = galicianCitiesMap[cityName] ?: galicianCitiesMap["Ourense"]!!
        
        try {
            // MeteoGalicia JSON prediction feed for the city's council id
            val apiUrl = "https://servizos.meteogalicia.gal/mgrss/predicion/jsonPredConcellos.action?idConc=${cityData.idConc}&request_locale=gl"
            // The cast holds for this https URL because HttpsURLConnection extends
            // HttpURLConnection.
            val connection = URL(apiUrl).openConnection() as HttpURLConnection
            // A connect or read timeout throws into the catch below, which ends in the fallback
            // data.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "GET"
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android Mobile)")

            // A non-200 status, or a body without predConcello, skips the whole block and falls
            // through to the fallback instead of throwing.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // use closes the reader once the whole body has been read into memory.
                val jsonText = connection.inputStream.bufferedReader().use { it.readText() }
                val jsonObject = JSONObject(jsonText)
                
                if (jsonObject.has("predConcello")) {
                    val pred = jsonObject.getJSONObject("predConcello")
                    val realCityName = pred.optString("nome", cityData.name)
                    // getJSONArray throws if the array is missing, so that case also ends in the
                    // fallback.
                    val listaPredArray = pred.getJSONArray("listaPredDiaConcello")

                    val forecastList = mutableListOf<ForecastDay>()
                    // These defaults only reach the result when the array is empty; that returns
                    // WeatherData with an empty forecast rather than the fallback data.
                    var currentTemperature = 18
                    var currentCondition = "Despejado / Soleado"
                    var currentIconType = "sunny"
                    var currentProbRain = 50
                    var currentUv = 4

                    // At most 5 days are parsed
                    val daysToParse = minOf(5, listaPredArray.length())
                    
                    // Index 0 is treated as today, both for the current values and for the label
                    // fallback in parseDateToDayLabel.
                    for (i in 0 until daysToParse) {
                        val dayObj = listaPredArray.getJSONObject(i)
                        
                        // Get max/min temperatures
                        val tMax = dayObj.optInt("tMax", 18)
                        val tMin = dayObj.optInt("tMin", 10)
                        
                        // Get MeteoGalicia condition icon code
                        val ceoDia = dayObj.optInt("ceoDia", 101)
                        
                        // Prediction date and UV index
                        val dataPredicion = dayObj.optString("dataPredicion", "")
                        val uvMax = dayObj.optInt("uvMax", 4)
                        
                        // Precipitation percentage
                        val pchoiva = dayObj.optJSONObject("pchoiva")
                        // The afternoon value is preferred, then morning, then night, then 30; a
                        // missing pchoiva object also gives 30.
                        val rainProb = pchoiva?.optInt("tarde", pchoiva.optInt("manha", pchoiva.optInt("noite", 30))) ?: 30

                        val (condition, iconKey) = parseMeteoGaliciaIconCode(ceoDia)
                        
                        // Parse label (e.g. "Hoy", "Mañana", "Lunes")
                        val dayLabel = parseDateToDayLabel(dataPredicion, i)
                        
                        // The first day provides the current values
                        if (i == 0) {
                            // The current temperature is the first day's forecast maximum, not a
                            // measured value.
                            currentTemperature = tMax
                            currentCondition = condition
                            currentIconType = iconKey
                            currentProbRain = rainProb
                            currentUv = uvMax
                        }

                        forecastList.add(
                            ForecastDay(
                                dayName = dayLabel,
                                tempMax = tMax,
                                tempMin = tMin,
                                condition = condition,
                                iconType = iconKey
                            )
                        )
                    }

                    // The first day's rain probability is reported as humidity and clamped to
                    // 15..95, so 5 becomes 15 and 100 becomes 95. UV is clamped to 1..11, so 0
                    // becomes 1.
                    return@withContext WeatherData(
                        city = realCityName,
                        country = "Galicia, España",
                        temperature = currentTemperature,
                        condition = currentCondition,
                        iconType = currentIconType,
                        humidityPercentage = currentProbRain.coerceIn(15, 95),
                        windKmH = 12.0, // fixed default
                        uvIndex = currentUv.coerceIn(1, 11),
                        forecast = forecastList
                    )
                }
            }
        } catch (e: Exception) {
            // Every exception, whether network, JSON or parsing, is only printed; control then
            // reaches the fallback return.
            e.printStackTrace()
        }

        // Fallback data when the request or parsing fails
        return@withContext WeatherData(
            city = cityData.name,
            country = "Galicia, España",
            temperature = 18,
            condition = "Despejado / Tiempo Estable",
            iconType = "sunny",
            humidityPercentage = 55,
            windKmH = 10.0,
            uvIndex = 5,
            forecast = getFallbackForecast()
        )
    }

    /**
     * Codes above 200 are shifted down by 100 so they share the 1xx mapping, e.g. 211 → 111 →
     * rainy and 201 → 101 → sunny. Anything outside 101..125 after the shift, such as 300 → 200,
     * becomes "Nublado".
     */
    private fun parseMeteoGaliciaIconCode(code: Int): Pair<String, String> {
        val baseCode = if (code > 200) code - 100 else code 
        return when (baseCode) {
            101 -> Pair("Soleado / Despejado", "sunny")
            102, 103, 104 -> Pair("Parcialmente Nublado", "cloudy")
            in 105..118 -> Pair("Chubascos / Lluvia", "rainy")
            in 119..125 -> Pair("Tormenta", "storm")
            else -> Pair("Nublado", "cloudy")
        }
    }

    private fun parseDateToDayLabel(dateStr: String, index: Int): String {
        // A blank date uses position labels: 0 → "Hoy", 1 → "Mañana", 4 → "Día 5".
        if (dateStr.isBlank()) {
            return when (index) {
                0 -> "Hoy"
                1 -> "Mañana"
                else -> "Día ${index + 1}"
            }
        }
        try {
            // Only the date part (first 10 characters) is parsed
            val formatter = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            val parsedDate = formatter.parse(dateStr.take(10))
            if (parsedDate != null) {
                // Both calendars use the device's default time zone and locale, so "today" is the
                // device's current day.
                val calendarToday = java.util.Calendar.getInstance()
                val calendarParsed = java.util.Calendar.getInstance()
                calendarParsed.time = parsedDate
                
                // If date is exactly today
                if (calendarToday.get(java.util.Calendar.DAY_OF_YEAR) == calendarParsed.get(java.util.Calendar.DAY_OF_YEAR) &&
                    calendarToday.get(java.util.Calendar.YEAR) == calendarParsed.get(java.util.Calendar.YEAR)) {
                    return "Hoy"
                }
                
                // If date is tomorrow
                calendarToday.add(java.util.Calendar.DAY_OF_YEAR, 1)
                if (calendarToday.get(java.util.Calendar.DAY_OF_YEAR) == calendarParsed.get(java.util.Calendar.DAY_OF_YEAR) &&
                    calendarToday.get(java.util.Calendar.YEAR) == calendarParsed.get(java.util.Calendar.YEAR)) {
                    return "Mañana"
                }
                
                // Format as spanish day name (e.g., "Lunes")
                val dayOfWeekFmt = java.text.SimpleDateFormat("EEEE", java.util.Locale("es", "ES"))
                var day = dayOfWeekFmt.format(parsedDate)
                if (day.isNotEmpty()) {
                    // Capitalises the first letter, e.g. "lunes" → "Lunes"; Char.uppercase returns
                    // a String, so the concatenation is valid.
                    day = day[0].uppercase() + day.substring(1)
                }
                return day
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // Reached only when parse returned null or an exception was caught.
        return when (index) {
            0 -> "Hoy"
            1 -> "Mañana"
            else -> "Día ${index + 1}"
        }
    }

    /**
     * Fetches AEMET's weather warnings RSS feed and returns up to 5 warnings that concern Galicia.
     */
    suspend fun fetchAemetWarnings(): List<AemetWarning> = withContext(Dispatchers.IO) {
        val alerts = mutableListOf<AemetWarning>()
        // The connection is declared outside the try so finally can disconnect it even when setup
        // fails partway.
        var connection: HttpURLConnection? = null
        try {
            val apiUrl = "https://www.aemet.es/documentos_d/eltiempo/prediccion/avisos/rss/CAP_AFAE_wah_RSS.xml"
            connection = URL(apiUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            connection.requestMethod = "GET"
            
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val parser = Xml.newPullParser()
                // With namespace processing off, tag names are compared exactly as written in the
                // feed.
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                // A null encoding lets the parser detect the encoding from the document.
                parser.setInput(connection.inputStream, null)

                var insideItem = false
                var currentTitle = ""
                var currentDesc = ""

                var eventType = parser.eventType
                // Parsing stops early once five warnings are collected, leaving the rest of the
                // feed unread.
                while (eventType != XmlPullParser.END_DOCUMENT && alerts.size < 5) {
                    // parser.name is null for non-tag events, but it is only read inside the tag
                    // branches below.
                    val tagName = parser.name
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            // Title and description are only captured inside an item, so the
                            // channel's own title is never treated as a warning.
                            if (tagName.equals("item", ignoreCase = true)) {
                                insideItem = true
                            } else if (insideItem) {
                                if (tagName.lowercase() == "title") {
                                    // nextText leaves the parser on the matching END_TAG, which
                                    // the next() at the loop's end then steps past.
                                    currentTitle = parser.nextText()
                                } else if (tagName.lowercase() == "description") {
                                    currentDesc = parser.nextText()
                                }
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            // Each item is judged when it closes. It matches if "Galicia" appears
                            // in the title or description, or a province name appears in the
                            // title.
                            if (tagName.equals("item", ignoreCase = true)) {
                                // Verify if it corresponds to Galicia
                                val isGalicia = currentTitle.contains("Galicia", ignoreCase = true) || 
                                                currentDesc.contains("Galicia", ignoreCase = true) ||
                                                currentTitle.contains("Ourense", ignoreCase = true) ||
                                                currentTitle.contains("Coruña", ignoreCase = true) ||
                                                currentTitle.contains("Pontevedra", ignoreCase = true) ||
                                                currentTitle.contains("Lugo", ignoreCase = true)

                                if (isGalicia && currentTitle.isNotBlank()) {
                                    // Extract warning level from title or description
                                    val level = when {
                                        currentTitle.contains("Rojo", ignoreCase = true) || currentDesc.contains("Rojo", ignoreCase = true) -> "Rojo"
                                        currentTitle.contains("Naranja", ignoreCase = true) || currentDesc.contains("Naranja", ignoreCase = true) -> "Naranja"
                                        currentTitle.contains("Amarillo", ignoreCase = true) || currentDesc.contains("Amarillo", ignoreCase = true) -> "Amarillo"
                                        else -> "Verde"
                                    }
                                    
                                    alerts.add(
                                        AemetWarning(
                                            title = currentTitle,
                                            description = currentDesc.take(120),
                                            level = level
                                        )
                                    )
                                }
                                // The state is reset after every item, kept or not, so text from
                                // one item cannot leak into the next.
                                insideItem = false
                                currentTitle = ""
                                currentDesc = ""
                            }
                        }
                    }
                    eventType = parser.next()
                }
            }
        } catch (e: Exception) {
            // Errors are only printed, so warnings collected before a failure are still returned.
            e.printStackTrace()
        } finally {
            // Closes the feed's stream and socket, read whole or not.
            connection?.disconnect()
        }
        // A non-200 status or an early failure returns an empty list.
        return@withContext alerts
    }

    /**
     * The fixed five days use fixed weekday labels that do not follow the actual date.
     */
    private fun getFallbackForecast(): List<ForecastDay> {
        return listOf(
            ForecastDay("Hoy", 18, 10, "Soleado", "sunny"),
            ForecastDay("Mañana", 19, 11, "Despejado", "sunny"),
            ForecastDay("Sábado", 17, 9, "Lluvia", "rainy"),
            ForecastDay("Domingo", 18, 10, "Nublado", "cloudy"),
            ForecastDay("Lunes", 20, 12, "Soleado", "sunny")
        )
    }
}
