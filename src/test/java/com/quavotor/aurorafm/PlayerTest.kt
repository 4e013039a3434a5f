/*
 * Tests of the audio player reached through MainViewModel.audioPlayer, which these tests expect to
 * start the first audio channel when the app opens. Each test waits on the player's StateFlows
 * through waitFor, and acts either through content descriptions on screen or by calling the player
 * and ViewModel on the UI thread. The last two tests play a copy of the first channel whose stream
 * fails, and differ only in the auto-reconnect setting.
 */
package com.quavotor.aurorafm

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.quavotor.aurorafm.data.repository.RadioRepository
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerTest : AppHostTest() {
    private val player get() = viewModel.audioPlayer

    private fun playing() = waitFor("playback") { player.isPlaying.value && player.nowPlayingTrack.value != null }

    @Test
    fun startPlaysMainChannelWithTheStreamsTrackTitle() {
        playing()
        // The title on air depends on the clock, so any title listed for STREAM_ID_HITS passes;
        // that line's titles follow '=' and are split on '|'.
        val hits = File("stubs/data/tracks.txt").readLines().first { it.startsWith("STREAM_ID_HITS=") }
        val title = player.nowPlayingTrack.value!!
        assertTrue(title, hits.substringAfter('=').split('|').contains(title))
        assertEquals(RadioRepository.audioChannels.first(), player.currentChannel.value)
        compose.onNodeWithText(title).assertExists()
        compose.onNodeWithText("EN DIRECTO").assertExists()
    }

    @Test
    fun pauseAndResume() {
        playing()
        compose.onNodeWithContentDescription("Pausar").performClick()
        waitFor("pause") { !player.isPlaying.value }
        compose.onNodeWithContentDescription("Reproducir").performClick()
        waitFor("resume") { player.isPlaying.value }
    }

    @Test
    fun muteKeepsTheChosenVolume() {
        playing()
        compose.onNodeWithContentDescription("Volumen").performClick()
        compose.runOnUiThread { player.setVolume(0.4f) }
        compose.onNodeWithText("40%").assertExists()
        // The first node described "Volumen" must toggle mute, and the label then falls to 0%.
        compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Volumen"))[0].performClick()
        assertTrue(player.isMuted.value)
        compose.onNodeWithText("0%").assertExists()
        compose.runOnUiThread { player.toggleMute() }
        assertFalse(player.isMuted.value)
        // Unmuting gives back exactly 0.4, so muting must not overwrite the stored volume.
        assertEquals(0.4f, player.volume.value)
        compose.onNodeWithText("40%").assertExists()
    }

    private val failing = RadioRepository.audioChannels.first().copy(id = "gone", streamUrl = "https://stream.zeno.fm/STREAM_ID_GONE")

    @Test
    fun failedStreamShowsErrorWhenAutoReconnectIsOff() {
        compose.runOnUiThread {
            // This turns auto-reconnect off; the next test makes no such call and expects it on.
            viewModel.toggleAutoReconnect()
            viewModel.selectAudioChannel(failing)
        }
        waitFor("the error") { player.errorMessage.value != null }
        compose.onNodeWithText(player.errorMessage.value!!).assertExists()
        assertFalse(player.isBuffering.value)
    }

    @Test
    fun failedStreamIsPreparedAgainWhenAutoReconnectIsOn() {
        compose.runOnUiThread { viewModel.selectAudioChannel(failing) }
        waitFor("the error") { player.errorMessage.value != null }
        waitFor("a new attempt") { player.isBuffering.value }
    }
}
