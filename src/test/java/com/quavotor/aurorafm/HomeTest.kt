package com.quavotor.aurorafm

import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.quavotor.aurorafm.data.repository.RadioRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppHostTest() {
    private fun scrollTo(text: String) =
        compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText(text, substring = true))

    private fun assertOpened(url: String) {
        val intent = startedActivity()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun homeTextsCarouselAndListenNow() {
        compose.onNodeWithText("Rompiendo la barrera del sonido").assertExists()
        compose.onNodeWithText(RadioRepository.aboutUsText).assertExists()
        compose.onNodeWithText(RadioRepository.marqueeText).assertExists()
        val (first, second, third) = RadioRepository.photoBanners
        compose.onNodeWithText(first.title).assertExists()
        compose.onNodeWithText(first.subtitle).assertExists()
        compose.onNodeWithText(first.tag).assertExists()
        compose.onNodeWithContentDescription("Siguiente").performClick()
        compose.onNodeWithText(second.title).assertExists()
        compose.onNodeWithContentDescription("Siguiente").performClick()
        compose.onNodeWithText(third.title).assertExists()
        compose.onNodeWithContentDescription("Siguiente").performClick()
        compose.onNodeWithText(first.title).assertExists()
        compose.onNodeWithContentDescription("Anterior").performClick()
        compose.onNodeWithText(third.tag).assertExists()
        compose.onNodeWithText("Ver AuroraTV").performClick()
        compose.onNodeWithText("Nuestros directos en vídeo").assertExists()
        compose.onNodeWithText("Inicio").performClick()
        compose.onNodeWithText("Escuchar ahora").performClick()
        compose.onNodeWithText("Elige un canal").assertExists()
    }

    @Test
    fun discordSpotifyAndSocialLinksOpenTheirUrls() {
        compose.onNodeWithText("Entrar en Discord").performClick()
        assertOpened("https://discord.gg/INVITE_CODE")
        scrollTo("Nuestra Playlist Oficial en Spotify")
        compose.onNodeWithText("Nuestra Playlist Oficial en Spotify").performClick()
        assertOpened("https://open.spotify.com/playlist/PLAYLIST_ID")
        scrollTo("Nuestras Redes Sociales")
        val icons = compose.onAllNodes(hasClickAction() and hasParent(hasAnySibling(hasText("Nuestras Redes Sociales"))))
        RadioRepository.socialLinks.forEachIndexed { i, link ->
            icons[i].performClick()
            assertOpened(link.url)
        }
        scrollTo("Info. de cobertura")
        compose.onNodeWithText(RadioRepository.coverageInfoText1).assertExists()
    }
}
