/*
 * Wraps the Material 3 FilterChip in the app's colours: unselected labels in textWhite, the
 * selected chip dark text on cyanNeon. The chip keeps no state, so a click only calls onClick and
 * the caller must change selected.
 */
package com.quavotor.aurorafm.ui.components

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textWhite

/**
 * A choice among several: the chosen one filled in cyan.
 */
@Composable
fun AuroraChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        colors = FilterChipDefaults.filterChipColors(
            labelColor = textWhite,
            selectedContainerColor = cyanNeon,
            selectedLabelColor = bgDark900
        )
    )
}
