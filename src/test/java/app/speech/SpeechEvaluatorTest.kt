package app.speech

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A speech quiz stops at the refused licence: the take never records, and the screen gets the engine's code. */
@RunWith(RobolectricTestRunner::class)
class SpeechEvaluatorTest {
    @Test
    fun recordingStopsAtTheRefusedLicence() {
        val context: Context = RuntimeEnvironment.getApplication()
        val errors = mutableListOf<Int>()
        val evaluator = SpeechEvaluator.getInstance()
        evaluator.listener = object : ScoreListener {
            override fun onRecordError(errorMessage: Int) { errors.add(errorMessage) }
        }
        evaluator.coreType = "en.sent.score"
        evaluator.initEngine(context, evaluator.buildConfig(context))
        val until = System.currentTimeMillis() + 10_000
        while (errors.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        evaluator.refText = "How are you?"
        evaluator.startRecording(context)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(60015, 60015), errors)
        assertFalse(evaluator.recording)
    }
}
