/*
 * Lays out the Home tab as one scrolling list: intro texts and a marquee from RadioRepository, a
 * banner carousel, buttons that switch screens or open outside links through MainViewModel, and
 * closing blocks from HomeScreenBlocks. The only local state is the banner page index. The screen
 * orientation only chooses which Spotify label is drawn.
 */
package com.quavotor.aurorafm.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.data.repository.RadioRepository
import com.quavotor.aurorafm.ui.components.GlassmorphicCard
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.blueElectric
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.emeraldNeon
import com.quavotor.aurorafm.ui.theme.textMuted
import com.quavotor.aurorafm.ui.theme.textWhite
import com.quavotor.aurorafm.ui.viewmodel.AppScreen
import com.quavotor.aurorafm.ui.viewmodel.MainViewModel

@Composable
fun HomeScreen(viewModel: MainViewModel) {
    // Landscape picks the Spotify label with the 18dp icon and 13sp text, and portrait the 20dp
    // icon and 15sp text.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    val banners = RadioRepository.photoBanners
    // The page index is held with remember, so it survives recomposition but starts again at 0
    // when the composition is created anew.
    var page by remember { mutableIntStateOf(0) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column {
                Text(
                    text = stringResource(R.string.home_hero_title),
                    color = textWhite,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black
                )
                Spacer(Modifier.height(6.dp))
                Text(text = stringResource(R.string.home_hero_description), color = cyanNeon, fontSize = 14.sp)
                Spacer(Modifier.height(8.dp))
                Text(text = RadioRepository.aboutUsText, color = textWhite, fontSize = 13.sp, lineHeight = 19.sp)
                Spacer(Modifier.height(8.dp))
                // With maxLines 1 and basicMarquee, a long text scrolls sideways in one line
                // instead of wrapping.
                Text(
                    text = RadioRepository.marqueeText,
                    color = textMuted,
                    fontSize = 12.sp,
                    maxLines = 1,
                    modifier = Modifier.basicMarquee()
                )
            }
        }
        item {
            // One banner at a time; the arrows step through the pages and wrap around.
            val banner = banners[page]
            GlassmorphicCard(modifier = Modifier.fillMaxWidth(), borderColor = blueElectric, cornerRadius = 22.dp) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Adding banners.size before the modulo keeps the index from going negative.
                    // With 3 banners, previous from page 0 gives (0 - 1 + 3) % 3 = 2, and next
                    // from page 2 gives (2 + 1) % 3 = 0. The list needs at least one banner for
                    // banners[page] and the modulo.
                    IconButton(onClick = { page = (page - 1 + banners.size) % banners.size }, content = HomeScreenBlocks.previousIcon)
                    Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = banner.tag, color = emeraldNeon, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        Text(text = banner.title, color = textWhite, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        Text(text = banner.subtitle, color = textMuted, fontSize = 12.sp)
                    }
                    IconButton(onClick = { page = (page + 1) % banners.size }, content = HomeScreenBlocks.nextIcon)
                }
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // These two buttons only switch the view model's screen. They start no playback
                // themselves.
                Button(
                    onClick = { viewModel.navigateTo(AppScreen.RADIO) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = cyanNeon, contentColor = bgDark900),
                    content = HomeScreenBlocks.listenNowLabel
                )
                OutlinedButton(
                    onClick = { viewModel.navigateTo(AppScreen.TV) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = textWhite),
                    content = HomeScreenBlocks.watchTvLabel
                )
            }
        }
        item {
            GlassmorphicCard(modifier = Modifier.fillMaxWidth(), borderColor = blueElectric.copy(alpha = 0.5f), cornerRadius = 22.dp) {
                Column {
                    Text(text = stringResource(R.string.home_discord_title), color = textWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(4.dp))
                    Text(text = stringResource(R.string.home_discord_desc), color = textMuted, fontSize = 12.sp)
                    Spacer(Modifier.height(8.dp))
                    // Opening the Discord server is left to the view model.
                    Button(
                        onClick = { viewModel.openDiscordServer() },
                        colors = ButtonDefaults.buttonColors(containerColor = blueElectric, contentColor = textWhite)
                    ) {
                        Text(text = stringResource(R.string.home_discord_button), fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        item {
            // The Spotify playlist is also opened through the view model. Only the button's label
            // depends on orientation.
            Button(
                onClick = { viewModel.openSpotifyPlaylist() },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = emeraldNeon.copy(alpha = 0.3f), contentColor = textWhite),
                content = if (isLandscape) HomeScreenBlocks.spotifyLabelLandscape else HomeScreenBlocks.spotifyLabel
            )
        }
        // The last four items come from HomeScreenBlocks: a gap, the social links, the coverage
        // info, and an 80dp bottom gap last so the final block is not flush with the bottom edge.
        item(content = HomeScreenBlocks.spacerItem)
        item(content = HomeScreenBlocks.socialLinksItem)
        item(content = HomeScreenBlocks.coverageInfoItem)
        item(content = HomeScreenBlocks.bottomSpacerItem)
    }
}

/**
 * Gives the coverage texts a full-width Box. HomeScreenBlocks calls this from its coverage list
 * item and supplies the content drawn here.
 */
@Composable
fun CoverageInfoSection() {
    Box(modifier = Modifier.fillMaxWidth(), content = HomeScreenBlocks.coverageInfoContent)
}
