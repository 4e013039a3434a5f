/*
 * Calls the news and weather repositories directly inside runBlocking, with no screen, and checks
 * the exact items they build from the feeds: which news items are kept and how their fields are
 * formed, how MeteoGalicia answers become a city's weather and forecast, which AEMET warnings are
 * kept, and how cities are searched. The expected values are tied to the data each feed serves.
 */
package com.quavotor.aurorafm

import com.quavotor.aurorafm.data.repository.NewsRepository
import com.quavotor.aurorafm.data.repository.WeatherRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that the news and weather screens rest on, through the repositories and the stand-in feeds. */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    @Test
    fun newsFeedsAreCutCleanedAndLabelled() = runBlocking {
        val local = NewsRepository.fetchRealNews("Locales (Ourense/Galicia)")
        // Only La Región's items are counted, since the local category also holds La Voz de
        // Galicia's.
        val region = local.filter { it.author == "La Región (Ourense)" }
        // Eleven items, one without a title: the first eight titled ones stay.
        assertEquals(8, region.size)
        // The untitled brief is dropped, and so is an item coming after the eighth titled one.
        assertFalse(local.any { it.fullContent.startsWith("Breve sin titular") })
        assertFalse(local.any { it.title.startsWith("Décima") })
        val first = region[0]
        assertEquals("La Confederación del Miño-Sil activa la alerta en el paseo fluvial & las termas de Outariz permanecen cerradas.", first.summary)
        assertEquals("Mon, 14 Dec 2026", first.date)
        assertEquals("GALICIA / OURENSE", first.tag)
        // Only the first of La Región's items is featured.
        assertEquals(listOf(true, false, false), region.take(3).map { it.isFeatured })
        assertEquals("El Ourense CF suma tres puntos en O Couto", region[3].title)
        assertEquals("Victoria por 2-0 con goles en la segunda parte ante \"un rival directo\".", region[3].summary)
        assertEquals("Horario ampliado en época de exámenes <enero y junio>.", region[6].summary)
        val long = region[4]
        // A long summary is cut to 130 characters plus "...", 133 in all, while fullContent keeps
        // the uncut text, so it starts with the summary minus its dots.
        assertEquals(133, long.summary.length)
        assertTrue(long.summary.endsWith("..."))
        assertTrue(long.fullContent.startsWith(long.summary.dropLast(3)))
        assertTrue(long.fullContent.endsWith("\n\nNoticia completa en: https://www.laregion.es/noticia/6"))
        assertEquals("En vivo", local.last { it.author == "La Voz de Galicia" }.date)

        val all = NewsRepository.fetchRealNews("Todas")
        // "Todas" merges the five feeds, and distinct keeps the order of first appearance, so this
        // also checks the order they are joined in.
        assertEquals(
            listOf("La Región (Ourense)", "La Voz de Galicia", "El País", "OKDiario", "The New York Times"),
            all.map { it.author }.distinct()
        )
        assertEquals(listOf("GALICIA / OURENSE", "ESPAÑA", "MUNDIAL"), all.map { it.tag }.distinct())
        assertEquals("It's the third round this year.", all.last { it.author == "The New York Times" && it.title.startsWith("Leaders") }.summary.substringAfter("targets. "))
        // The search matches the summary as well as the title, whatever the case.
        assertEquals(listOf("El paro baja en noviembre en todas las comunidades"), NewsRepository.fetchRealNews("Todas", "ASTURIAS").map { it.title })
    }

    /**
     * Today plus offset days as a Spanish weekday with its first letter raised, as "sábado"
     * becomes "Sábado"; the forecast names days from the third on this way.
     */
    private fun dayName(offset: Int): String {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time
        return SimpleDateFormat("EEEE", Locale("es", "ES")).format(day).replaceFirstChar { it.uppercase() }
    }

    @Test
    fun meteoGaliciaCodesLabelsAndRainOrder() = runBlocking {
        val ourense = WeatherRepository.getWeatherForCityReal("Ourense")
        assertEquals("Galicia, España", ourense.country)
        assertEquals(27, ourense.temperature)
        assertEquals(40, ourense.humidityPercentage)
        assertEquals(listOf("Hoy", "Mañana", dayName(2), dayName(3), dayName(4)), ourense.forecast.map { it.dayName })
        assertEquals(listOf("sunny", "cloudy", "rainy", "storm", "rainy"), ourense.forecast.map { it.iconType })
        assertEquals(listOf(27, 24, 19, 17, 21), ourense.forecast.map { it.tempMax })
        assertEquals("Soleado / Despejado", ourense.condition)

        // No "tarde": "manha" comes next; 126 is no listed code; the UV index is capped at 11.
        val lugo = WeatherRepository.getWeatherForCityReal("Lugo")
        assertEquals(60, lugo.humidityPercentage)
        assertEquals("Nublado", lugo.condition)
        assertEquals(11, lugo.uvIndex)
        // Only "noite", capped at 95; no "pchoiva" at all gives 30.
        assertEquals(95, WeatherRepository.getWeatherForCityReal("Vigo").humidityPercentage)
        assertEquals(30, WeatherRepository.getWeatherForCityReal("A Coruña").humidityPercentage)
        // An unknown name asks for Ourense.
        assertEquals("Ourense", WeatherRepository.getWeatherForCityReal("Madrid").city)
    }

    @Test
    fun fallbackWeatherWhenTheFeedAnswersAnError() = runBlocking {
        // The feed answers an error for Pontevedra, so the repository returns its fallback
        // weather, whose values are fixed.
        val pontevedra = WeatherRepository.getWeatherForCityReal("Pontevedra")
        assertEquals("Pontevedra", pontevedra.city)
        assertEquals("Despejado / Tiempo Estable", pontevedra.condition)
        assertEquals(55, pontevedra.humidityPercentage)
        // The fallback's day names are fixed, unlike those of a real forecast, so "Sábado" appears
        // whatever today is.
        assertEquals(listOf("Hoy", "Mañana", "Sábado", "Domingo", "Lunes"), pontevedra.forecast.map { it.dayName })
    }

    @Test
    fun aemetWarningsOnlyForGaliciaAtMostFiveWithTheirLevel() = runBlocking {
        val warnings = WeatherRepository.fetchAemetWarnings()
        // Exactly these five, in feed order, each with its level; the fog warning's title names no
        // colour and its level is "Verde".
        assertEquals(
            listOf(
                "Aviso Amarillo por lluvias. Ourense" to "Amarillo",
                "Aviso Naranja por fenómenos costeros. A Coruña" to "Naranja",
                "Aviso Rojo por viento. Lugo" to "Rojo",
                "Aviso por nieblas. Rías Baixas" to "Verde",
                "Aviso Amarillo por fenómenos costeros. Pontevedra" to "Amarillo"
            ),
            warnings.map { it.title to it.level }
        )
    }

    @Test
    fun citySearch() {
        assertEquals(listOf("A Coruña"), WeatherRepository.searchCities("coru"))
        // "coruna" finds nothing, so the search does not fold ñ into n.
        assertEquals(emptyList<String>(), WeatherRepository.searchCities("coruna"))
        // A blank query gives every available city, in the same order.
        assertEquals(WeatherRepository.getAvailableCities(), WeatherRepository.searchCities(" "))
    }
}
