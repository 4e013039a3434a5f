package com.quavotor.aurorafm

import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.quavotor.aurorafm.data.repository.RadioRepository
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

class DialogsTest : AppHostTest() {
    @Test
    fun eachDialogOpensFromTheTopBarAndCloses() {
        compose.onNodeWithContentDescription("Chat").performClick()
        compose.onNodeWithText("Chat de la comunidad").assertExists()
        val chat = ShadowDialog.getLatestDialog().window!!.decorView.findWebView()!!
        assertEquals(RadioRepository.CHATANGO_URL, shadowOf(chat).lastLoadedUrl)
        compose.onNodeWithContentDescription("Cerrar").performClick()
        compose.onNodeWithText("Chat de la comunidad").assertDoesNotExist()

        compose.onNodeWithContentDescription("Información de privacidad").performClick()
        compose.onNodeWithText("Qué guarda y qué envía esta app").assertExists()
        compose.onNodeWithText("AuroraFM no guarda ningún dato personal", substring = true).assertExists()
        compose.onNodeWithText("La app solo lee fuentes públicas", substring = true).assertExists()
        compose.onNodeWithText("Cerrar").performClick()
        compose.onNodeWithText("Privacidad y condiciones").assertDoesNotExist()

        compose.onNodeWithContentDescription("Configuración").performClick()
        compose.onNodeWithText("Ajustes").assertExists()
        compose.onNodeWithText("Cerrar").performClick()
        compose.onNodeWithText("Ajustes").assertDoesNotExist()
    }

    @Test
    fun sleepTimerCountsDownAndStopsPlayback() {
        waitFor("playback") { viewModel.audioPlayer.isPlaying.value }
        compose.onNodeWithContentDescription("Configuración").performClick()
        compose.onNodeWithText("15 min").performClick()
        assertEquals(900, viewModel.sleepTimerRemainingSeconds.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        compose.waitForIdle()
        val left = viewModel.sleepTimerRemainingSeconds.value
        assertTrue("$left", left < 900)
        compose.onNodeWithText("La radio se detendrá en %02d:%02d".format(left / 60, left % 60)).assertExists()
        repeat(15) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)) }
        waitFor("the stop") { !viewModel.audioPlayer.isPlaying.value }
        assertEquals(0, viewModel.sleepTimerRemainingSeconds.value)
        assertEquals(0, viewModel.sleepTimerMinutes.value)
        compose.onNodeWithText("La radio se detendrá", substring = true).assertDoesNotExist()
        compose.onNodeWithText("No").assertIsSelected()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun highContrastTurnsTheBackgroundBlack() {
        assertNotEquals(Color.BLACK, backgroundPixel())
        compose.onNodeWithContentDescription("Configuración").performClick()
        compose.onNodeWithText("Alto contraste").performClick()
        assertTrue(viewModel.highContrastModeEnabled.value)
        compose.onNodeWithText("Cerrar").performClick()
        compose.waitForIdle()
        assertEquals(Integer.toHexString(backgroundPixel()), Integer.toHexString(Color.BLACK))
        assertFalse(viewModel.showSettings.value)
    }
}
