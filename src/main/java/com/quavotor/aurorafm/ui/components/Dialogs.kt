/*
 * Builds the app's modal dialogs on one shared frame: AuroraDialog draws the title row and close
 * button, and each public dialog passes its body in as content. Every way out, whether a back
 * press, a tap outside, the X or a bottom button, calls the caller's onDismiss, so the caller must
 * drop the dialog from composition to hide it. SettingsDialog reads its values from MainViewModel
 * flows and changes them only through the view model's setters and toggles, so each control shows
 * whatever state the view model publishes.
 */
package com.quavotor.aurorafm.ui.components

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.data.repository.RadioRepository
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.cardStroke
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textMuted
import com.quavotor.aurorafm.ui.theme.textWhite
import com.quavotor.aurorafm.ui.viewmodel.MainViewModel

/**
 * The frame of the three dialogs: a dark rounded surface with a title and a close button.
 */
@Composable
private fun AuroraDialog(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // Dialog calls onDismissRequest on a back press or a tap outside. The close button below calls
    // the same onDismiss, so both paths end in the caller.
    Dialog(onDismissRequest = onDismiss) {
        // The 1dp border follows the Surface's 24dp rounded shape, so its corners match the fill.
        Surface(shape = RoundedCornerShape(24.dp), color = bgDark900, border = androidx.compose.foundation.BorderStroke(1.dp, cardStroke)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the title all the free width and pushes the close button to
                    // the end of the row.
                    Text(text = title, color = textWhite, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.privacy_close), tint = textMuted)
                    }
                }
                // The caller's content goes into this Column, so its children get the same 10dp
                // spacing as the title row.
                content()
            }
        }
    }
}

@Composable
fun ChatangoDialog(onDismiss: () -> Unit) {
    AuroraDialog(title = "Chat de la comunidad", onDismiss = onDismiss) {
        // The factory runs only when the view is first created, so the chat page loads once rather
        // than on every recomposition.
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    // With a WebViewClient set, links followed inside the chat load in this
                    // WebView instead of being handed to another app.
                    webViewClient = WebViewClient()
                    loadUrl(RadioRepository.CHATANGO_URL)
                }
            },
            modifier = Modifier.fillMaxWidth().height(420.dp)
        )
    }
}

@Composable
fun PrivacyTermsDialog(onDismiss: () -> Unit) {
    AuroraDialog(title = stringResource(R.string.privacy_title), onDismiss = onDismiss) {
        // A fixed 360dp height with its own scroll lets the long texts scroll while the close
        // button below stays on screen.
        Column(
            modifier = Modifier.height(360.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(text = stringResource(R.string.privacy_subtitle), color = cyanNeon, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(text = stringResource(R.string.privacy_content_gdpr), color = textWhite, fontSize = 13.sp)
            Text(text = stringResource(R.string.privacy_content_terms), color = textWhite, fontSize = 13.sp)
        }
        Button(
            onClick = onDismiss,
            colors = ButtonDefaults.buttonColors(containerColor = cyanNeon, contentColor = bgDark900)
        ) {
            Text(text = stringResource(R.string.privacy_close), fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onToggle: () -> Unit) {
    // The whole row toggles, label included.
    Row(
        modifier = Modifier.toggleable(value = checked, role = Role.Switch, onValueChange = { onToggle() }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = textWhite, fontSize = 14.sp, modifier = Modifier.weight(1f))
        // onCheckedChange is null, so the Switch only draws. Taps and accessibility actions go
        // through the row's toggleable, and one tap toggles the setting once.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(checkedThumbColor = bgDark900, checkedTrackColor = cyanNeon)
        )
    }
}

@Composable
fun SettingsDialog(viewModel: MainViewModel, onDismiss: () -> Unit) {
    // Each flow is collected into Compose state, so the dialog recomposes whenever the view model
    // changes a value, and the countdown text updates as remaining changes.
    val sleepMinutes by viewModel.sleepTimerMinutes.collectAsState()
    val remaining by viewModel.sleepTimerRemainingSeconds.collectAsState()
    val autoReconnect by viewModel.autoReconnectEnabled.collectAsState()
    val equalizer by viewModel.equalizerAnimationEnabled.collectAsState()
    val highContrast by viewModel.highContrastModeEnabled.collectAsState()

    AuroraDialog(title = stringResource(R.string.nav_settings), onDismiss = onDismiss) {
        Text(text = "Temporizador de apagado", color = cyanNeon, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The chip whose value equals sleepMinutes is shown selected. The 0 chip is labelled
            // "No" and means no timer. A tap passes its minutes to setSleepTimer.
            listOf(0, 15, 30, 60).forEach { minutes ->
                AuroraChip(if (minutes == 0) "No" else "$minutes min", sleepMinutes == minutes) { viewModel.setSleepTimer(minutes) }
            }
        }
        // The countdown shows only while a timer is set, as minutes and seconds. For example,
        // remaining 905 gives 905 / 60 = 15 and 905 % 60 = 5, shown as 15:05.
        if (sleepMinutes > 0) {
            Text(
                text = "La radio se detendrá en %02d:%02d".format(remaining / 60, remaining % 60),
                color = textMuted,
                fontSize = 13.sp
            )
        }
        // Each switch shows the current flow value and calls the matching toggle. Its new position
        // arrives back through the flow, not from the switch itself.
        SettingSwitch("Reconexión automática", autoReconnect) { viewModel.toggleAutoReconnect() }
        SettingSwitch("Animación del ecualizador", equalizer) { viewModel.toggleEqualizerAnimation() }
        SettingSwitch("Alto contraste", highContrast) { viewModel.toggleHighContrastMode() }
        Button(
            onClick = onDismiss,
            colors = ButtonDefaults.buttonColors(containerColor = cyanNeon, contentColor = bgDark900)
        ) {
            Text(text = stringResource(R.string.privacy_close), fontWeight = FontWeight.Bold)
        }
    }
}
