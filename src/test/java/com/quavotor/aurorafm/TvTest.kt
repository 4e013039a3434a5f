/*
 * findWebView searches a view tree depth first and returns the first WebView it meets, and TvTest
 * reads, through Robolectric's shadow, the URL that WebView last loaded. The test opens the TV tab
 * and expects the first TV channel's embed page, switches to the second channel and expects its
 * page, then checks that "Abrir fuera de la app" starts an ACTION_VIEW intent for the second
 * channel's stream URL.
 */
package com.quavotor.aurorafm

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.quavotor.aurorafm.data.repository.RadioRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The first WebView under a view. */
fun View.findWebView(): WebView? = this as? WebView
    ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

class TvTest : AppHostTest() {
    private fun loadedUrl() = shadowOf(compose.activity.window.decorView.findWebView()!!).lastLoadedUrl

    @Test
    fun channelsLoadTheirPagesAndOpenExternally() {
        val (kick, twitch) = RadioRepository.tvChannels
        compose.onNodeWithText("TV").performClick()
        compose.waitForIdle()
        assertEquals(kick.embedUrl, loadedUrl())
        compose.onNodeWithText(twitch.title).performClick()
        compose.waitForIdle()
        assertEquals(twitch.embedUrl, loadedUrl())
        compose.onNodeWithText("Abrir fuera de la app").performClick()
        val intent = startedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(twitch.streamUrl, intent.dataString)
    }
}
