package com.quavotor.aurorafm

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AppTest : AppHostTest() {
    private fun clockText() = compose.onNode(hasText("Ourense - ", substring = true)).fetchSemanticsNode()
        .config[SemanticsProperties.Text].joinToString()

    @Test
    fun startShowsTopBarHomePlayerBarAndTabs() {
        compose.onNodeWithText("Aurora").assertExists()
        compose.onNodeWithText("FM").assertExists()
        compose.onNodeWithText("Oyentes conectados en directo").assertExists()
        val first = clockText()
        assertTrue(first, Regex("Ourense - \\d\\d:\\d\\d:\\d\\d - \\p{L}+, \\d{1,2} de \\p{L}+").matches(first))
        // The clock formats the wall time, and its delay runs on the main looper's clock.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        compose.waitForIdle()
        assertNotEquals(first, clockText())
        compose.onNodeWithText("Rompiendo la barrera del sonido").assertExists()
        compose.onNodeWithContentDescription("Logo").assertExists()
        listOf("Inicio", "Radio", "TV", "Noticias").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test
    fun tabsSwitchScreensAndPlayerBarOpensRadio() {
        compose.onNodeWithText("TV").performClick()
        compose.onNodeWithText("Nuestros directos en vídeo").assertExists()
        compose.onNodeWithText("Noticias").performClick()
        compose.onNodeWithText("El tiempo en Galicia").assertExists()
        compose.onNodeWithText("Inicio").performClick()
        compose.onNodeWithText("Rompiendo la barrera del sonido").assertExists()
        compose.onNodeWithContentDescription("Logo").performClick()
        compose.onNodeWithText("Elige un canal").assertExists()
        compose.onNodeWithContentDescription("Logo").assertDoesNotExist()
        compose.onNodeWithText("Inicio").performClick()
        compose.onNodeWithText("Radio").performClick()
        compose.onNodeWithText("Elige un canal").assertExists()
    }
}
