/*
 * Brackets study time on a PDF or quiz screen by following its lifecycle. On resume,
 * recordStudyAction logs a READ or QUIZ start stamped with the current Date. On pause, the end is
 * sent through sendObmeVio and the screen's audio or study view model is paused. In quiz mode,
 * both callbacks act only while a load is pending, no finish was requested and the current
 * fragment is neither missing nor a result fragment.
 */
package app.lanbelix.viewflow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Date
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import app.util4.DialogUtils
import app.quiz3.QuizResultFragment
import app.quiz3.QuizResultFragment2
import timber.log.Timber

class StudyTimeObserver : DefaultLifecycleObserver {

    /**
     * The branches test only mode == 0, so mode 1 takes the quiz path.
     */
    private val mode: Int
    /**
     * Holds a PDFActivity or QuizActivity and is cast back by mode. Each constructor sets host and
     * mode together, so the cast matches.
     */
    private val host: Any
    private val context: Any

    /**
     * The constructor is picked by parameter type, and that alone sets mode. host and context hold
     * the same activity type.
     */
    constructor(activity: PDFActivity, context: PDFActivity) {
        mode = 0
        host = activity
        this.context = context
    }

    constructor(activity: QuizActivity, context: QuizActivity) {
        mode = 1
        host = activity
        this.context = context
    }

    override fun onPause(owner: LifecycleOwner) {
        if (mode == 0) {
            super.onPause(owner)
            // Timber.tag applies only to the next log call on this thread, so it must come
            // directly before Timber.d.
            Timber.tag("studyTime")
            Timber.d("Call endStudyTime")
            // The PDF path reaches the analytics service through the application cast to
            // MyApplication. Success goes to ACTION_0, which ignores its argument. Failure goes to
            // PdfErrorHandler id 0, which shows a dialog with the PDF_END_STUDY dismiss action.
            val activity = host as PDFActivity
            (activity.application as MyApplication).userAnalyticsService.sendObmeVio(
                context as PDFActivity,
                StudyActionType.READ,
                true,
                { ObmeVioCallback.ACTION_0(it) },
                { PdfErrorHandler(activity, 0)(it) },
            )
            activity.audioViewModel.pause2()
        } else {
            super.onPause(owner)
            val activity = host as QuizActivity
            // This is the same guard as in onResume. When it fails, neither the analytics call nor
            // studyViewModel.pause runs.
            if (activity.pendingLoad && !activity.finishRequested) {
                val fragment = activity.currentView
                if (fragment != null && fragment !is QuizResultFragment && fragment !is QuizResultFragment2) {
                    Timber.tag("studyTime")
                    Timber.d("Call endStudyTime")
                    // The quiz path reaches the service through appDel instead of the application.
                    // Success goes to ACTION_4, which returns Unit, and failure goes to
                    // QuizActionHandler with id 0.
                    activity.appDel.userAnalyticsService.sendObmeVio(
                        context as QuizActivity,
                        StudyActionType.QUIZ,
                        true,
                        { ObmeVioCallback.ACTION_4(it) },
                        QuizActionHandler(activity, 0),
                    )
                    activity.studyViewModel.pause()
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (mode == 0) {
            super.onResume(owner)
            Timber.tag("studyTime")
            Timber.d("Call beginStudyTime")
            val activity = host as PDFActivity
            // recordStudyAction hands back an exception rather than taking a callback. Only a
            // non-null result is shown, with the PDF_BEGIN_STUDY dismiss action.
            val exception = (activity.application as MyApplication).userAnalyticsService.recordStudyAction(StudyActionType.READ, Date())
            if (exception != null) {
                DialogUtils.showError(activity, exception, DismissActions.PDF_BEGIN_STUDY)
            }
        } else {
            super.onResume(owner)
            val activity = host as QuizActivity
            if (activity.pendingLoad && !activity.finishRequested) {
                val fragment = activity.currentView
                if (fragment != null && fragment !is QuizResultFragment && fragment !is QuizResultFragment2) {
                    Timber.tag("studyTime")
                    Timber.d("Call beginStudyTime")
                    val exception = activity.appDel.userAnalyticsService.recordStudyAction(StudyActionType.QUIZ, Date())
                    if (exception != null) {
                        DialogUtils.showError(activity, exception, DismissActions.QUIZ_BEGIN_STUDY)
                    }
                }
            }
        }
    }
}
