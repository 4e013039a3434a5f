/*
 * Shows a card with a header and a horizontally scrolling row of social-network icons read from
 * RadioRepository.socialLinks. getSocialDrawableId turns each link's iconType into a drawable, and
 * tapping an icon sends the link's url to the system as a view intent so another app opens it. No
 * state is kept, and the list is read again on each composition.
 */
package com.quavotor.aurorafm.ui.components

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.data.repository.RadioRepository
import com.quavotor.aurorafm.ui.theme.cardStroke
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textWhite

@Composable
fun SocialLinksBar(
    modifier: Modifier = Modifier
) {
    // The context is read here, during composition, because the click lambdas run later and cannot
    // read LocalContext themselves.
    val context = LocalContext.current
    val socialList = RadioRepository.socialLinks

    GlassmorphicCard(
        modifier = modifier.fillMaxWidth(),
        borderColor = cardStroke,
        cornerRadius = 22.dp
    ) {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Share,
                    contentDescription = null,
                    tint = cyanNeon,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Nuestras Redes Sociales",
                    color = textWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Only the visible icons are composed, and the row scrolls sideways when the links are
            // wider than the card.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Adds one 40dp icon per entry, in list order; an empty list leaves only the
                // header and the spacer.
                items(socialList) { link ->
                    Image(
                        painter = painterResource(id = getSocialDrawableId(link.iconType)),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                // Open the link in an external app
                                try {
                                    // ACTION_VIEW lets the system choose an installed app that
                                    // handles the url's scheme, for example a browser for an https
                                    // link.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).apply {
                                        // This flag lets startActivity work even when the context
                                        // is not an Activity.
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    // If no app can handle the url, startActivity throws, and the
                                    // tap only logs the stack trace.
                                    e.printStackTrace()
                                }
                            }
                    )
                }
            }
        }
    }
}

/**
 * Matching is exact and case-sensitive, so "YouTube" or an unlisted key such as "spotify" gets the
 * else branch's ic_blog_antiguo drawable.
 */
private fun getSocialDrawableId(iconType: String): Int {
    return when (iconType) {
        "whatsapp" -> R.drawable.ic_whatsapp
        "youtube" -> R.drawable.ic_youtube
        "instagram" -> R.drawable.instagram_icon
        "facebook" -> R.drawable.ic_facebook
        "kick" -> R.drawable.ic_kick
        "tiktok" -> R.drawable.ic_tiktok
        "twitter" -> R.drawable.ic_x_twitter
        else -> R.drawable.ic_blog_antiguo
    }
}
