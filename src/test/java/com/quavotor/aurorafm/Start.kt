package com.quavotor.aurorafm

import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/**
 * The run command's start (README): MainActivity under Robolectric, the app's host here, with the
 * stand-in server answering its feeds and streams. It runs for a few seconds (-Dstart.seconds)
 * and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val host = Host()

    @Test
    fun run() {
        // Frames wait for the looper's clock, so the app's endless animations let setup() return.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val seconds = System.getProperty("start.seconds", "5").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        waitFor("the end of the run", seconds * 1000 + 1000) { System.currentTimeMillis() > end }
        val bitmap = activity.window.decorView.drawToBitmap()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/start.png")
    }
}
