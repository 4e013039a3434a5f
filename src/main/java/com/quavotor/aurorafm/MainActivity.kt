/*
 * Hosts a Compose UI whose state all comes from MainViewModel, which the activity obtains once and
 * hands down to every screen and dialog. AuroraFMApp collects the view model's flows for the
 * current screen, clock text, three dialog flags and the high-contrast setting, and recomposes
 * whenever any of them emits. User actions flow back only through view-model calls such as
 * navigateTo and the set-visible toggles, which in turn update those flows. A Scaffold frames the
 * cross-faded content screen between a top bar and a bottom area, and the dialogs are composed
 * after it inside the same Box.
 */
package com.quavotor.aurorafm

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.quavotor.aurorafm.ui.components.AudioPlayerBar
import com.quavotor.aurorafm.ui.components.AuroraBottomNavigation
import com.quavotor.aurorafm.ui.components.AuroraTopAppBar
import com.quavotor.aurorafm.ui.components.ChatangoDialog
import com.quavotor.aurorafm.ui.components.PrivacyTermsDialog
import com.quavotor.aurorafm.ui.components.SettingsDialog
import com.quavotor.aurorafm.ui.screens.AudioScreen
import com.quavotor.aurorafm.ui.screens.HomeScreen
import com.quavotor.aurorafm.ui.screens.NewsWeatherScreen
import com.quavotor.aurorafm.ui.screens.TvScreen
import com.quavotor.aurorafm.ui.theme.AuroraFMTheme
import com.quavotor.aurorafm.ui.theme.bgDark900
import com.quavotor.aurorafm.ui.theme.darkBlueSurface
import com.quavotor.aurorafm.ui.theme.vividBluePrimary
import com.quavotor.aurorafm.ui.viewmodel.AppScreen
import com.quavotor.aurorafm.ui.viewmodel.MainViewModel

class MainActivity : ComponentActivity() {
    /**
     * The viewModels() delegate ties the instance to this activity's ViewModelStore, so a rotation
     * reuses the same view model and its flows instead of resetting the screen and dialogs.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent so content can draw behind the system bars, and the
        // Scaffold's innerPadding then keeps the screens clear of them.
        enableEdgeToEdge()
        setContent {
            AuroraFMTheme {
                AuroraFMApp(viewModel)
            }
        }
    }
}

@Composable
fun AuroraFMApp(viewModel: MainViewModel) {
    // Each collectAsState reads the flow's current value at once and schedules recomposition of
    // this function when a new value arrives.
    val screen by viewModel.screen.collectAsState()
    val liveTimeString by viewModel.liveTimeString.collectAsState()
    val showPrivacy by viewModel.showPrivacy.collectAsState()
    val showChatango by viewModel.showChatango.collectAsState()
    val showSettings by viewModel.showSettings.collectAsState()
    val isHighContrast by viewModel.highContrastModeEnabled.collectAsState()

    // With high contrast on, a two-stop gradient of black to black paints a flat black background
    // while keeping the same Brush type as the normal path.
    val backgroundBrush = if (isHighContrast) {
        Brush.verticalGradient(
            colors = listOf(Color.Black, Color.Black)
        )
    } else {
        // The four stops are spread evenly at 0, 1/3, 2/3 and 1 of the height, so the 20 percent
        // primary tint is strongest about two thirds of the way down before fading back to the
        // dark base.
        Brush.verticalGradient(
            colors = listOf(
                bgDark900,
                darkBlueSurface,
                vividBluePrimary.copy(alpha = 0.20f),
                bgDark900
            )
        )
    }

    Box(
        modifier = Modifier.fillMaxSize().background(backgroundBrush),
        contentAlignment = Alignment.TopStart
    ) {
        // The container colour is transparent so the Box gradient behind the Scaffold stays
        // visible.
        Scaffold(
            topBar = {
                AuroraTopAppBar(
                    liveTimeString = liveTimeString,
                    onChatangoClick = remember(viewModel) { { viewModel.setChatangoVisible(true) } },
                    onPrivacyClick = remember(viewModel) { { viewModel.setPrivacyVisible(true) } },
                    onSettingsClick = remember(viewModel) { { viewModel.setSettingsVisible(true) } }
                )
            },
            bottomBar = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The mini player is left out on RADIO, where AudioScreen is already showing,
                    // and tapping it elsewhere navigates to RADIO.
                    if (screen != AppScreen.RADIO) {
                        AudioPlayerBar(
                            audioPlayer = viewModel.audioPlayer,
                            onBarClick = remember(viewModel) { { viewModel.navigateTo(AppScreen.RADIO) } }
                        )
                    }
                    // The callbacks are wrapped in remember(viewModel) so their identity stays
                    // stable across recompositions as long as the view model is the same.
                    AuroraBottomNavigation(
                        currentScreen = screen,
                        onTabSelected = remember(viewModel) { { dest -> viewModel.navigateTo(dest) } }
                    )
                }
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            // Cross-fades between the content screens
            Crossfade(
                targetState = screen,
                modifier = Modifier.padding(innerPadding),
                label = "screenCrossfade"
            ) { targetScreen ->
                when (targetScreen) {
                    // Each AppScreen value needs a branch here, so a new destination must be added
                    // to this when as well as to the bottom navigation.
                    AppScreen.HOME -> HomeScreen(viewModel)
                    AppScreen.RADIO -> AudioScreen(viewModel)
                    AppScreen.TV -> TvScreen(viewModel)
                    AppScreen.NEWS_WEATHER -> NewsWeatherScreen(viewModel)
                }
            }
        }

        // Present Dialog overlays
        if (showChatango) {
            // Each flag is checked on its own, so more than one dialog can be open at once, and
            // each dismiss clears only its own flag.
            ChatangoDialog(onDismiss = remember(viewModel) { { viewModel.setChatangoVisible(false) } })
        }
        if (showPrivacy) {
            PrivacyTermsDialog(onDismiss = remember(viewModel) { { viewModel.setPrivacyVisible(false) } })
        }
        if (showSettings) {
            // Unlike the other two dialogs, SettingsDialog receives the whole view model as well
            // as its dismiss callback.
            SettingsDialog(viewModel = viewModel, onDismiss = remember(viewModel) { { viewModel.setSettingsVisible(false) } })
        }
    }
}
