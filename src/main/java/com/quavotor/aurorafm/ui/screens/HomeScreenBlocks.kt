/*
 * Reusable composable lambdas for the home screen, kept as values on one object so each lambda is
 * built once and the same instance is passed to every caller. Their receivers show where each one
 * fits. RowScope lambdas fill Row-based slots such as button contents, LazyItemScope lambdas
 * become lazy-list items, and the BoxScope lambda fills a Box with the coverage card. Colours come
 * from the theme constants, and the coverage texts are read from RadioRepository.
 */
package com.quavotor.aurorafm.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.data.repository.RadioRepository
import com.quavotor.aurorafm.ui.components.SocialLinksBar
import com.quavotor.aurorafm.ui.theme.bgDark800
import com.quavotor.aurorafm.ui.theme.blueElectric
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textWhite

// Shared composable content blocks used by the home screen.
internal object HomeScreenBlocks {

    /**
     * This is the compact version of spotifyLabel, with an 18dp icon and 13sp text instead of 20dp
     * and 15sp. The text is a hard-coded literal rather than a string resource, so it is not
     * localized the way listenNowLabel is.
     */
    internal val spotifyLabelLandscape: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.MusicNote,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = textWhite
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Nuestra Playlist Oficial en Spotify",
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Adds 8dp of vertical space as a lazy-list item of its own.
     */
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    internal val spotifyLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.MusicNote,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = textWhite
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Nuestra Playlist Oficial en Spotify",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Wraps SocialLinksBar so it can be passed directly as lazy-list item content.
     */
    internal val socialLinksItem: @Composable LazyItemScope.() -> Unit = {
        SocialLinksBar()
    }

    /**
     * Hands the item slot to CoverageInfoSection.
     */
    internal val coverageInfoItem: @Composable LazyItemScope.() -> Unit = {
        CoverageInfoSection()
    }

    /**
     * Leaves 80dp of empty space after the last real item at the end of the list.
     */
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }

    /**
     * These arrow icons carry a contentDescription because no text sits next to them. The labelled
     * icons in this object pass null, since their Text already describes them.
     */
    internal val previousIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
            contentDescription = "Anterior",
            modifier = Modifier.size(16.dp),
            tint = textWhite
        )
    }

    internal val nextIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
            contentDescription = "Siguiente",
            modifier = Modifier.size(16.dp),
            tint = textWhite
        )
    }

    /**
     * No tint is given here, so Material3 Icon uses the surrounding LocalContentColor and the icon
     * follows the enclosing button's content colour. watchTvLabel sets cyanNeon explicitly
     * instead. stringResource needs a composition, and it gets one because this lambda only runs
     * as composable content.
     */
    internal val listenNowLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Radio,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(id = R.string.btn_listen_now),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    internal val watchTvLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Tv,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = cyanNeon
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(id = R.string.btn_watch_tv),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The layout is a header row, then two text cards stacked below it, all aligned to the
     * top-start corner.
     */
    internal val coverageInfoContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon and title are centred vertically so the 22dp icon lines up with the 15sp
            // title.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = blueElectric
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The title is read from RadioRepository each time this lambda composes.
                Text(
                    text = RadioRepository.coverageInfoTitle,
                    color = blueElectric,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The gaps are 10dp between the header and the first card and 8dp between the cards.
            Spacer(modifier = Modifier.height(10.dp))
            // Modifier order matters here. clip comes before background so the fill takes the 14dp
            // rounded corners, and padding comes after background so the 12dp inset falls inside
            // the coloured area. The 0.7 alpha lets what lies behind show through faintly.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(bgDark800.copy(alpha = 0.7f))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A 12sp font with an 18sp line height gives a 1.5 line spacing for the longer
                // paragraph.
                Text(
                    text = RadioRepository.coverageInfoText1,
                    color = textWhite,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // This card repeats the first card's modifiers exactly, so change both together to
            // keep the two cards alike.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(bgDark800.copy(alpha = 0.7f))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = RadioRepository.coverageInfoText2,
                    color = textWhite,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}
