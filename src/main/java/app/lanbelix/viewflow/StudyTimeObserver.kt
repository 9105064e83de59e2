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

/**
 * Mode 0 tracks PDF reading and mode 1 tracks quizzes. Resume records a start; pause sends the
 * history.
 */
class StudyTimeObserver : DefaultLifecycleObserver {

    private val mode: Int
    private val ref1: Any
    private val ref2: Any

    /**
     * The constructor is picked by parameter type, and that alone sets mode. ref1 and ref2 hold
     * the same activity type.
     */
    constructor(c1: PDFActivity, b1: PDFActivity) {
        mode = 0
        ref1 = c1
        ref2 = b1
    }

    constructor(c1: QuizActivity, b1: QuizActivity) {
        mode = 1
        ref1 = c1
        ref2 = b1
    }

    override fun onPause(owner: LifecycleOwner) {
        if (mode == 0) {
            super.onPause(owner)
            Timber.tag("studyTime")
            Timber.d("Call endStudyTime")
            val activity = ref1 as PDFActivity
            (activity.application as MyApplication).userAnalyticsService.sendObmeVio(
                ref2 as PDFActivity,
                StudyActionType.READ,
                true,
                { ObmeVioCallback.ACTION_0(it) },
                { PdfErrorHandler(activity, 0)(it) },
            )
            activity.audioViewModel.pause2()
        } else {
            super.onPause(owner)
            val activity = ref1 as QuizActivity
            // Quiz time is tracked only while a load is pending, the activity is not finishing,
            // and a non-result fragment is shown. onResume uses the same guard, so begin and end
            // stay paired while that state is unchanged.
            if (activity.pendingLoad && !activity.finishRequested) {
                val fragment = activity.currentView
                if (fragment != null && fragment !is QuizResultFragment && fragment !is QuizResultFragment2) {
                    Timber.tag("studyTime")
                    Timber.d("Call endStudyTime")
                    // ACTION_4 ignores its argument and returns Unit.
                    activity.appDel.userAnalyticsService.sendObmeVio(
                        ref2 as QuizActivity,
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
            val activity = ref1 as PDFActivity
            // A non-null result is an error to show. Null means the start was recorded.
            val exception = (activity.application as MyApplication).userAnalyticsService.recordStudyAction(StudyActionType.READ, Date())
            if (exception != null) {
                DialogUtils.showError(activity, exception, DismissActions.PDF_BEGIN_STUDY)
            }
        } else {
            super.onResume(owner)
            val c1 = ref1 as QuizActivity
            if (c1.pendingLoad && !c1.finishRequested) {
                val obj = c1.currentView
                if (obj != null && obj !is QuizResultFragment && obj !is QuizResultFragment2) {
                    Timber.tag("studyTime")
                    Timber.d("Call beginStudyTime")
                    val exception = c1.appDel.userAnalyticsService.recordStudyAction(StudyActionType.QUIZ, Date())
                    if (exception != null) {
                        DialogUtils.showError(c1, exception, DismissActions.QUIZ_BEGIN_STUDY)
                    }
                }
            }
        }
    }
}
