package app.lanbelix.viewflow

/**
 * The OK actions of the PDF and quiz screens' alerts (a study time that could not begin or end, a
 * PDF error, a page line's audio that could not play, the quiz's error, wait and sync-done alerts):
 * the alert only closes.
 */
object DismissActions {
    @JvmField val PDF_BEGIN_STUDY: () -> Unit = {}
    @JvmField val PDF_END_STUDY: () -> Unit = {}
    @JvmField val PDF_ERROR: () -> Unit = {}
    @JvmField val PDF_EXCEPTION: () -> Unit = {}
    @JvmField val QUIZ_BEGIN_STUDY: () -> Unit = {}
    @JvmField val AUDIO_ERROR: () -> Unit = {}
}

internal val quizErrorDismissAction: () -> Unit = {}
internal val quizWaitAlertAction: () -> Unit = {}
internal val quizSyncDoneAction: () -> Unit = {}
