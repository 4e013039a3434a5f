/*
 * Draws the app's header bar. On the left is a pulsing round logo with a two-colour name and a
 * muted subtitle. On the right are three round icon buttons. An optional centred time line sits
 * underneath. The composable keeps no state of its own apart from an endless animation. Every
 * click goes straight to the lambda passed in for it, and the time line shows `liveTimeString`
 * exactly as given, so the caller has to recompose with a new string to change it. The surface
 * pads itself below the status bar and rounds and outlines only its bottom corners.
 */
package com.quavotor.aurorafm.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quavotor.aurorafm.R
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.blueElectric
import com.quavotor.aurorafm.ui.theme.cardStroke
import com.quavotor.aurorafm.ui.theme.cyanNeon
import com.quavotor.aurorafm.ui.theme.textMuted
import com.quavotor.aurorafm.ui.theme.textWhite

/**
 * `modifier` comes first in the Surface chain, ahead of the full-width, status-bar and border
 * modifiers. `onSettingsClick` defaults to a no-op, so the settings button is still drawn and
 * clickable when no handler is passed.
 */
@Composable
fun AuroraTopAppBar(
    liveTimeString: String,
    onChatangoClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSettingsClick: () -> Unit = {}, // Configuración
    modifier: Modifier = Modifier
) {
    // Animación de pulso sutil para el logo
    val infiniteTransition = rememberInfiniteTransition(label = "logoPulse")
    // The scale grows from 1.0 to 1.10 over 1400 ms, then reverses, so one grow-and-shrink cycle
    // takes 2800 ms and repeats while the bar is shown. The value is read during composition, so
    // this scope recomposes on every animation frame.
    val logoScale by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.10f,
        animationSpec = infiniteRepeatable(
            animation = tween(1400, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    // ── Barra superior compacta: logo + íconos de chat, ajustes y privacidad ──
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .border(
                width = 1.dp,
                color = cardStroke,
                shape = RoundedCornerShape(bottomStart = 22.dp, bottomEnd = 22.dp)
            ),
        shape = RoundedCornerShape(bottomStart = 22.dp, bottomEnd = 22.dp),
        color = bgDark900.copy(alpha = 0.96f)
    ) {
        // Insets the content 16dp at the sides and 10dp above and below. It stacks the main row
        // over the optional time line.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the logo group to the start edge and the button group to the end
            // edge, leaving all spare width between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Logo prominente + nombre de la app
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Logo sin borde, con animación de pulso y fondo circular
                    Box(
                        modifier = Modifier
                            .scale(logoScale)
                            .size(42.dp)
                            .clip(CircleShape)
                            .background(bgDark900),
                        contentAlignment = Alignment.Center
                    ) {
                        // The 38dp image sits inside the 42dp circle, leaving a 2dp band of
                        // background on every side. The parent's `scale` runs before `size` and
                        // `clip`, so the image, circle and background all pulse together.
                        Image(
                            painter = painterResource(id = R.drawable.ic_aurora_icon),
                            contentDescription = "Logo AuroraFM",
                            modifier = Modifier.size(38.dp)
                        )
                    }
                    // The gap is laid out against the unscaled 42dp logo. Scaling doesn't change
                    // layout size, so at 1.10 the circle is drawn about 2.1dp larger on each side
                    // and reaches into this 12dp space without moving the text.
                    Spacer(modifier = Modifier.width(12.dp))

                    // Places the name row above the subtitle, both left-aligned.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The two Texts have no spacer between them, so "Aurora" and "FM" read as
                        // one word in two colours. They share size and weight to keep the letters
                        // matched.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Aurora",
                                color = textWhite,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Black
                            )
                            Text(
                                text = "FM",
                                color = cyanNeon,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                        // This is fixed text from string resources and doesn't depend on any
                        // parameter, so it never changes with `liveTimeString`.
                        Text(
                            text = stringResource(R.string.listeners_online),
                            color = textMuted,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // Íconos de comunidad: Chat + Ajustes + Privacidad
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Botón Chat / Comunidad
                    IconButton(
                        onClick = onChatangoClick,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(cyanNeon.copy(alpha = 0.2f))
                    ) {
                        // In each button the modifier order is size, then clip, then background,
                        // so the translucent fill is a 36dp circle. The 20dp icon leaves 8dp of
                        // fill around it.
                        Icon(
                            imageVector = Icons.Default.People,
                            contentDescription = "Chat",
                            tint = cyanNeon,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    // Two 6dp gaps separate three 36dp buttons, so the group takes 3×36 + 2×6 =
                    // 120dp of width.
                    Spacer(modifier = Modifier.width(6.dp))
                    // Botón Configuración
                    IconButton(
                        onClick = onSettingsClick,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(blueElectric.copy(alpha = 0.25f))
                    ) {
                        // Settings and privacy use the same blueElectric tint. They differ only in
                        // the icon and in the fill alpha, 0.25 here against 0.2 for privacy.
                        Icon(
                            imageVector = Icons.Default.Settings,
                            contentDescription = "Configuración",
                            tint = blueElectric,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    // Uses the same 6dp gap as the one before it, so the three buttons are evenly
                    // spaced.
                    Spacer(modifier = Modifier.width(6.dp))
                    // Botón Privacidad
                    IconButton(
                        onClick = onPrivacyClick,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(blueElectric.copy(alpha = 0.2f))
                    ) {
                        // The icon has no visible label, so this contentDescription is what
                        // accessibility services announce for the button that calls
                        // `onPrivacyClick`.
                        Icon(
                            imageVector = Icons.Default.PrivacyTip,
                            contentDescription = "Información de privacidad",
                            tint = blueElectric,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }

            // `isNotBlank` treats both "" and a whitespace-only string like "  " as absent. In
            // that case the spacer and the text are both skipped, and the bar gets shorter instead
            // of showing an empty line.
            if (liveTimeString.isNotBlank()) {
                // The spacer is inside the condition, so the 4dp only appears when there is a time
                // line to separate from the row above.
                Spacer(modifier = Modifier.height(4.dp))
                // `align(CenterHorizontally)` overrides the Column's Start alignment for this
                // child alone, centring the time under the full width of the bar.
                Text(
                    text = liveTimeString,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = cyanNeon,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
