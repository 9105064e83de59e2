/*
 * Checks DraggableButtonView's tap-to-answer logic in a bare Robolectric activity. Two words are
 * set as the quiz, each button is tapped through synthetic touch events, and a delegate records
 * every answer-enabled call for comparison.
 */
package jp.co.valnerio.lanbelix.view.customview

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import app.player.ui.DraggableButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import widget.CTestWordFragmentDelegate

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DraggableButtonViewTest {

    private fun tap(button: DraggableButton) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time and one point inside the button, so the view gets a touch
            // with no movement.
            val event = MotionEvent.obtain(t, t, action, 10f, 10f, 0)
            button.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    // Tapped words go into the answer sentence in tap order, a second tap sends one home, and the
    // screen's answer control follows whether any word is dropped.
    @Test
    fun tappedWordsMakeTheSentenceInTapOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An AppCompat theme is set before the view is built, as AppCompat widgets require one.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = DraggableButtonView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
        val answerEnabled = ArrayList<Boolean>()
        view.delegate = object : CTestWordFragmentDelegate {
            override fun setAnswerEnabled(enabled: Boolean) { answerEnabled.add(enabled) }
        }
        view.setQuiz(mutableListOf("I", "run"))
        view.setButtons()
        val run = view.buttonsArray.first { it.text == "run" }
        val i = view.buttonsArray.first { it.text == "I" }

        tap(run)
        tap(i)
        assertEquals("run I", view.sentence)

        tap(run)
        assertEquals("I", view.sentence)
        // One true call per tap so far (run, I, run again), each made while a word was still
        // placed.
        assertEquals(listOf(true, true, true), answerEnabled)
        tap(i)
        assertEquals("", view.sentence)
        // The last word removed, the latest call is false.
        assertEquals(false, answerEnabled.last())
    }
}
