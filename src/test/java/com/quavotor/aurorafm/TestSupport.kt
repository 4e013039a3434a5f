package com.quavotor.aurorafm

import android.content.Intent
import android.media.MediaFormat
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.quavotor.aurorafm.ui.viewmodel.MainViewModel
import java.time.Duration
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The host's part before each test. The device gets an MP3 decoder for Robolectric's MediaCodec,
 * which has none: it takes each input buffer whole and gives one frame of silent PCM. And the
 * ViewModel factory's static instance, which keeps the first Application it saw, is dropped so
 * that the new test's Application reaches MainViewModel.
 */
class Host : ExternalResource() {
    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        MediaCodecUtil.clearDecoderInfoCache()
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mpeg") }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder()
                .setName(NAME)
                .setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build()
        )
        ShadowMediaCodec.addDecoder(NAME, ShadowMediaCodec.CodecConfig(16 * 1024, 64 * 1024) { input, output ->
            input.position(input.limit())
            output.put(ByteArray(1152 * 2 * 2))
        })
    }

    private companion object {
        const val NAME = "test.mp3.decoder"
    }
}

/** A test of the app as it starts: MainActivity under Robolectric with the host's part. */
@RunWith(RobolectricTestRunner::class)
abstract class AppHostTest {
    @get:Rule(order = 0)
    val host = Host()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    val viewModel: MainViewModel get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    /** The screen's pixel in the content's left padding, halfway down: the background there. */
    fun backgroundPixel(): Int = compose.activity.window.decorView.drawToBitmap().let { it.getPixel(16, it.height / 2) }
}

/**
 * Runs the paused main looper, 50 ms of its clock at a time, while the IO threads and ExoPlayer's
 * own thread work in real time, until the condition holds or ten seconds of wall time pass.
 */
fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** The next activity that the app asks to start, from any of its contexts. */
fun startedActivity(): Intent {
    var intent: Intent? = null
    waitFor("an activity start", 5000) {
        intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        intent != null
    }
    return intent!!
}
