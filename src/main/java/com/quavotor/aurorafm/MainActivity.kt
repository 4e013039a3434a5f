package com.quavotor.aurorafm

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.activity.ComponentActivity
import com.quavotor.aurorafm.ui.theme.AuroraFMTheme
import com.quavotor.aurorafm.ui.viewmodel.MainViewModel

class MainActivity : ComponentActivity() {
    /**
     * Created lazily and kept across configuration changes, so rotation does not reset its state.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content then draws behind system bars, so composables must handle insets.
        enableEdgeToEdge()
        setContent {
            AuroraFMTheme {
                AuroraFMApp(viewModel)
            }
        }
    }
}
