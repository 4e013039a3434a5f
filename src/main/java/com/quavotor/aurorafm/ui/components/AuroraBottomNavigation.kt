/*
 * Draws a four-tab bottom bar whose highlight comes only from currentScreen, while taps just
 * report the tapped tab's screen through onTabSelected. The caller has to feed the new screen back
 * in before the highlight moves. Each label fades between white and muted over 200 ms, and the
 * selected icon is drawn dark on a cyan indicator.
 */
package com.quavotor.aurorafm.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.cardStroke
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textMuted
import com.quavotor.aurorafm.ui.theme.textWhite
import com.quavotor.aurorafm.ui.viewmodel.AppScreen

/**
 * Stateless: it owns no selection state, so tapping the already selected tab still calls
 * onTabSelected with that same screen.
 */
@Composable
fun AuroraBottomNavigation(
    currentScreen: AppScreen,
    onTabSelected: (AppScreen) -> Unit,
    modifier: Modifier = Modifier
) {
    // List order is left-to-right display order. A currentScreen that matches none of these four
    // screens leaves every tab unselected.
    val tabs = listOf(
        NavTabItem(AppScreen.HOME, R.string.nav_home, Icons.Filled.Home),
        NavTabItem(AppScreen.RADIO, R.string.nav_radio, Icons.Filled.Radio),
        NavTabItem(AppScreen.TV, R.string.nav_tv, Icons.Filled.Tv),
        NavTabItem(AppScreen.NEWS_WEATHER, R.string.nav_news, Icons.Filled.Newspaper)
    )

    // The same shape is used for the clip and the border, so the 1 dp stroke follows the rounded
    // top corners while the bottom corners stay square.
    val navShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

    NavigationBar(
        modifier = modifier
            .fillMaxWidth()
            .clip(navShape)
            .border(1.dp, cardStroke, navShape),
        containerColor = bgDark900.copy(alpha = 0.96f),
        tonalElevation = 8.dp
    ) {
        // The animation call inside this loop is remembered by its position in the loop, so the
        // fixed count and order of tabs keep each tab's fade tied to that tab.
        tabs.forEach { item ->
            val selected = currentScreen == item.screen
            val labelColor by animateColorAsState(
                targetValue = if (selected) textWhite else textMuted,
                animationSpec = tween(durationMillis = 200),
                label = "navLabelColor"
            )

            // The label Text sets its own color, and that explicit color takes precedence over
            // selectedTextColor and unselectedTextColor below. The icon's contentDescription
            // reuses the label string.
            NavigationBarItem(
                selected = selected,
                onClick = { onTabSelected(item.screen) },
                icon = {
                    Icon(
                        imageVector = item.icon,
                        contentDescription = stringResource(item.labelResId)
                    )
                },
                label = {
                    Text(
                        text = stringResource(item.labelResId),
                        color = labelColor,
                        fontSize = 11.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = bgDark900,
                    selectedTextColor = textWhite,
                    unselectedIconColor = textMuted,
                    unselectedTextColor = textMuted,
                    indicatorColor = cyanNeon
                )
            )
        }
    }
}
