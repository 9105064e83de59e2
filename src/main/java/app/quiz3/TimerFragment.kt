/*
 * Shows a two-stage countdown as a mm:ss label and a bar whose width shrinks with the time left.
 * setTimer stores the primary and secondary durations in seconds and sets visibility.
 * setActiveState then picks the stage, resets the start time and posts tickRunnable on a
 * main-looper Handler, which reposts every 30 ms until the stage runs out. The binding must exist,
 * so setTimer, setActiveState and updateProgress may only run between onCreateView and
 * onDestroyView. stopTimer clears the handler's queue, releases the shared player and switches
 * back to the inactive stage, which posts the tick again.
 */
package app.quiz3

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.marksheet.TimerBinding
import app.multi.TaggedWrapper as MusicRepositoryImpl
import app.ui.BaseFragment
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity

class TimerFragment : BaseFragment() {
    @JvmField var binding: TimerBinding? = null
    @JvmField var primaryDuration = 0.0
    @JvmField var secondaryDuration = 0.0
    @JvmField var isAnsweringStage = false
    /**
     * Evaluated once with the defaults above, so it is 0 until setActiveState sets it.
     */
    @JvmField var progressDurationMs = (if (isAnsweringStage) secondaryDuration else primaryDuration) * 1000
    @JvmField var progressStartTime = Date().time
    /** When the screen was paused; onResume moves progressStartTime on by the pause's length. */
    @JvmField var pausedAt = 0L
    @JvmField var isFinished = false
    @JvmField var tickProgress = 0.0
    @JvmField var tickTime = 0L
    @JvmField var handler: Handler? = null
    /**
     * The quiz timer's tick: measures the stage from progressStartTime, redraws the bar and label,
     * and posts itself again every 30 ms while time remains. Once the stage has passed it stops and
     * marks the timer finished.
     */
    @JvmField val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            // Without a context the tick returns without reposting, so the loop ends.
            if (context == null) return
            // Example: a 60 s stage gives 60000 ms; 15 s after the start, tickProgress is 45000.
            tickTime = Date().time - progressStartTime
            // Goes negative once the stage's duration has passed.
            tickProgress = progressDurationMs - tickTime
            updateProgress(tickProgress)
            if (tickProgress >= 0.0) {
                handler?.postDelayed(this, 30L)
            } else {
                handler?.removeCallbacks(this)
                isFinished = true
            }
        }
    }

    @JvmField var acListener: EnabledCallback? = null
    @JvmField var isShowInTestTimer = false

    fun setTimer(pDuration: Double, sDuration: Double?) {
        primaryDuration = pDuration
        secondaryDuration = sDuration ?: 0.0

        // A -1 duration hides the timer, but unless it is the test timer the lines below set
        // visibility again from sDuration.
        if (pDuration == -1.0) {
            binding!!.root.visibility = View.INVISIBLE
        }

        if (isShowInTestTimer) return
        // A null or any nonzero secondary duration shows the timer; exactly 0.0 hides it.
        if (sDuration == null || sDuration != 0.0) {
            binding!!.root.visibility = View.VISIBLE
        }
        else {
            binding!!.root.visibility = View.INVISIBLE
        }
    }

    fun stopTimer() {
        if (handler == null) return
        handler?.removeCallbacksAndMessages(null)
        if (MusicRepositoryImpl.instance == null) {
            MusicRepositoryImpl.instance = MusicRepositoryImpl(12, false)
        }
        MusicRepositoryImpl.instance!!.releasePlayer()
        setActiveState(false)
    }

    fun setActiveState(isActive: Boolean) {
        // The test timer stays visible even when inactive.
        if (!isActive && !isShowInTestTimer) {
            binding!!.root.visibility = View.INVISIBLE
        } else {
            binding!!.root.visibility = View.VISIBLE
        }

        isAnsweringStage = isActive
        if (!isActive) {
            binding!!.timerBar.setBackgroundResource(R.color.primary_bg)
        } else {
            binding!!.timerBar.setBackgroundResource(R.color.green_bg)
        }

        progressDurationMs = (if (isActive) secondaryDuration else primaryDuration) * 1000
        isFinished = false
        progressStartTime = Date().time
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // The posted tick runs after this method returns; until then updateProgress below draws
        // the full duration.
        handler?.post(tickRunnable)
        acListener?.onEnabledChanged(isActive)
        updateProgress(progressDurationMs)

        binding!!.timerLabel.animate().alpha(1.0f).setDuration(300)
    }

    lateinit var layout: ConstraintLayout

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.timer, container, false)
        // Id reported when a required child view is missing
        var missingId = R.id.timer_label
        val timerLabel = ViewBindings.findChildViewById<android.view.View>(view, R.id.timer_label) as TextView?
        if (timerLabel != null) {
            val root = view as ConstraintLayout
            val timerBar = ViewBindings.findChildViewById<android.view.View>(view, R.id.timer_bar)
            if (timerBar != null) {
                binding = TimerBinding(root, timerLabel, root, timerBar)
                layout = root
                if (!isAnsweringStage && !isShowInTestTimer) {
                    root.visibility = View.INVISIBLE
                }

                return layout
            }
            missingId = R.id.timer_bar
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun updateProgress(progressMs: Double) {
        val playbackProgress: Double = if (progressMs < 0) 0.0 else progressMs
        val timer = TimeEntity(playbackProgress)
        binding!!.timerLabel.text = timer.getMinutesSecondsText()
        val targetTime =
            if (isAnsweringStage) secondaryDuration
            else primaryDuration
        (binding!!.timerBar.layoutParams).apply {
            // Width is the time left's share of the stage times the layout width: 45000 ms of a 60
            // s stage on an 800 px layout gives 600 px.
            width = (progressMs / 1000 / targetTime * layout.width).toInt()
            binding!!.timerBar.layoutParams = this
        }

    }

    override fun onDestroyView() {
        // The tick is removed before binding is cleared, so a queued tick cannot reach binding!!
        // after it is null.
        handler?.removeCallbacks(tickRunnable)
        super.onDestroyView()
        binding = null
    }
}
