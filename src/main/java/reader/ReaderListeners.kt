package reader

import android.view.MotionEvent

/**
 * What the PDF reader (PDFActivity) hears from its screen through its overrides:
 * touches on the page, the screen coming back into view, and, as markers, its page slider and its
 * controls.
 */
interface TouchListener {
    fun onScreenTouched(event: MotionEvent)
}

interface ResumeListener {
    fun onResumed()
}

interface ProgressListener

interface ControlsListener
