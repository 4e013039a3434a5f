/*
 * UI tests of the news screen and its weather panel. openScreen runs before every test: it waits
 * until MainViewModel has news, a forecast and no weather refresh running, then taps "Noticias",
 * so each test starts on a settled screen. Tests act through Compose nodes, then check the screen
 * with show, which fails when a text cannot be scrolled into view, and check the ViewModel's
 * StateFlows through waitFor.
 */
package com.quavotor.aurorafm

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.quavotor.aurorafm.data.model.NewsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class NewsWeatherTest : AppHostTest() {
    /**
     * True once no news load is running and the list has items; a list left from an earlier load
     * also meets this, so after a filter change the tests check the list's content too.
     */
    private fun loaded() = !viewModel.isLoadingNews.value && viewModel.newsList.value.isNotEmpty()

    /** Scrolls the screen's column, then the chips' row where there is one, to the text. */
    private fun show(text: String) = compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text)).let {
        // This second scroll also brings the text into view inside a nested scrolling row;
        // scrollable nodes are left out so that only the text's own node matches, and onNode fails
        // if there are none or several.
        compose.onNode(hasText(text) and !hasScrollAction()).performScrollTo()
    }

    @Before
    fun openScreen() {
        waitFor("news and weather") { loaded() && viewModel.weather.value.forecast.isNotEmpty() && !viewModel.isRefreshingWeather.value }
        compose.onNodeWithText("Noticias").performClick()
    }

    @Test
    fun showsTheFeedsNewsAndOurenseWeather() {
        show("Ourense, Galicia, España")
        show("27°C")
        show("Humedad: 40% • Viento: 12 km/h • UV 7")
        show("Hoy")
        show("Mañana")
        show("24° / 11°")
        show("Rojo • Aviso Rojo por viento. Lugo")
        show("El Miño alcanza su caudal más alto del año a su paso por Ourense")
        show("Leaders Meet in Geneva for Climate Talks")
    }

    @Test
    fun anotherCityShowsItsWeather() {
        // The field found by its text "Ourense" is the city search; the lowercase "vig" must still
        // offer "Vigo" and leave out "A Coruña", so the search ignores case.
        compose.onNode(hasSetTextAction() and hasText("Ourense")).performTextInput("vig")
        compose.onNodeWithText("A Coruña").assertDoesNotExist()
        compose.onNodeWithText("Vigo").performClick()
        waitFor("Vigo's weather") { viewModel.weather.value.city == "Vigo" }
        show("Vigo, Galicia, España")
        show("23°C")
        show("Humedad: 95% • Viento: 12 km/h • UV 1")
    }

    @Test
    fun categoryAndSearchNarrowTheList() {
        show("Mundiales").performClick()
        waitFor("the world news") { loaded() && viewModel.newsList.value.all { it.category == "Mundiales" } }
        assertEquals(2, viewModel.newsList.value.size)
        show("Ancient Shipwreck Found Off the Coast of Crete")
        compose.onNodeWithText("El Miño alcanza su caudal más alto del año a su paso por Ourense").assertDoesNotExist()
        show("Todas").performClick()
        compose.onNode(hasSetTextAction() and hasText("Buscar noticias")).performTextInput("miño")
        waitFor("the search") { loaded() && viewModel.newsList.value.size == 1 }
        // The query was lowercase but each match holds "Miño" capitalized, so the news search
        // ignores case too.
        assertTrue(viewModel.newsList.value.all { (it.title + it.summary).contains("Miño") })
        show("El Miño alcanza su caudal más alto del año a su paso por Ourense")
    }

    @Test
    fun quickChoicesShowOnlyTheLastOne() {
        val cities = mutableListOf<String>()
        val lists = mutableListOf<List<NewsItem>>()
        // Unconfined runs the collectors in whatever thread sets a value, without waiting for
        // another dispatcher; the inner launch lets both flows be watched at once, since collect
        // never returns.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            launch { viewModel.weather.collect { cities += it.city } }
            viewModel.newsList.collect { lists += it }
        }
        compose.runOnUiThread {
            viewModel.selectCity("Vigo")
            viewModel.selectCity("Lugo")
            viewModel.setSearchQuery("m")
            viewModel.setSearchQuery("miño")
        }
        waitFor("the weather") { !viewModel.isRefreshingWeather.value }
        assertEquals("Lugo", viewModel.weather.value.city)
        waitFor("the search") { !viewModel.isLoadingNews.value }
        assertEquals(1, viewModel.newsList.value.size)
        // 1.5 s more of looper time, so a late result of the Vigo or "m" requests would still be
        // recorded below.
        val end = System.currentTimeMillis() + 1500
        waitFor("the earlier loads") { System.currentTimeMillis() > end }
        watch.cancel()
        // A StateFlow gives a new collector its current value first, hence Ourense; Vigo must
        // never be emitted.
        assertEquals(listOf("Ourense", "Lugo"), cities)
        assertEquals(2, lists.size)
        assertEquals(viewModel.newsList.value, lists.last())
    }

    @Test
    fun newsDetailAndBack() {
        val title = "Las Burgas estrenan iluminación nocturna"
        show(title).performClick()
        show("El Concello presenta el nuevo alumbrado del manantial con luces LED de bajo consumo.\n\n" +
            "Noticia completa en: https://www.laregion.es/noticia/2")
        compose.onNodeWithContentDescription("Volver").performClick()
        show("El tiempo en Galicia")
    }
}
