/*
 * Tests of the Radio tab: choosing a channel, sharing the song on air, and how the tab's backdrop
 * changes the background. sharedText taps the share button, takes the next started activity and
 * expects a chooser wrapping an ACTION_SEND intent, whose text it returns; the test fails if
 * either intent or the text is missing.
 */
package com.quavotor.aurorafm

import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.quavotor.aurorafm.data.repository.RadioRepository
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

class RadioTest : AppHostTest() {
    private val player get() = viewModel.audioPlayer

    private fun sharedText(): String {
        compose.onNodeWithContentDescription("Compartir canción").performClick()
        val chooser = startedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun choosingTheSecondChannelPlaysItsStream() {
        compose.onNodeWithText("Radio").performClick()
        val classic = RadioRepository.audioChannels[1]
        compose.onNodeWithText(classic.title).performClick()
        val tracks = File("stubs/data/tracks.txt").readLines().first { it.startsWith("STREAM_ID_CLASSIC=") }
        // Only a title listed for STREAM_ID_CLASSIC passes, so the wait lasts until the player
        // reports a title from the second channel's list.
        waitFor("the classic stream's title") {
            player.nowPlayingTrack.value?.let { tracks.substringAfter('=').split('|').contains(it) } == true
        }
        assertEquals(classic, player.currentChannel.value)
        compose.onNodeWithText(player.nowPlayingTrack.value!!).assertExists()
        // The description can be shown more than once, so the first match is taken.
        compose.onAllNodesWithText(classic.description).onFirst().assertExists()
    }

    @Test
    fun shareSendsTheCurrentTrackOrTheFallback() {
        compose.onNodeWithText("Radio").performClick()
        waitFor("a track title") { player.nowPlayingTrack.value != null }
        val text = sharedText()
        assertTrue(text, text.contains(player.nowPlayingTrack.value!!))
        compose.runOnUiThread {
            // The first channel with a failing stream URL; after it the shared text must hold the
            // app's slogan in place of a track title.
            player.playChannel(RadioRepository.audioChannels[0].copy(streamUrl = "https://stream.zeno.fm/STREAM_ID_GONE"))
        }
        compose.waitForIdle()
        assertTrue(sharedText().contains("AuroraFM - Rompiendo la barrera del sonido"))
    }

    /**
     * Native graphics makes Robolectric really draw the window, so backgroundPixel reads rendered
     * colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBackdropTintsTheBackgroundWithoutCoveringIt() {
        // Halfway down, the backdrop's circle reaches the left padding.
        val home = backgroundPixel()
        compose.onNodeWithText("Radio").performClick()
        compose.waitForIdle()
        val radio = backgroundPixel()
        // The glow is added to the background behind it, which stays visible.
        val tinted = Color.red(radio) >= Color.red(home) && Color.green(radio) >= Color.green(home) && Color.blue(radio) >= Color.blue(home)
        assertTrue("${Integer.toHexString(home)} -> ${Integer.toHexString(radio)}", tinted && radio != home)
    }
}
