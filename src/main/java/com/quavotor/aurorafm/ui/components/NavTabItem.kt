package com.quavotor.aurorafm.ui.components

import androidx.compose.ui.graphics.vector.ImageVector
import com.quavotor.aurorafm.ui.viewmodel.AppScreen

/**
 * One tab of AuroraBottomNavigation: the screen it opens, its label and its icon.
 */
data class NavTabItem(
    val screen: AppScreen,
    val labelResId: Int,
    val icon: ImageVector
)
