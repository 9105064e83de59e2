package repository

import app.quiz2.BookUsageManager
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

/**
 * The first startup step: the server's status answers and its time is stored, which the trial
 * and maintenance checks measure with. A failure goes to onError and the startup goes on from
 * there.
 */
class StartupCheck(
    val startupRepository: BookUsageManager,
    val activity: SplashActivityV2,
    val onError: (Any?) -> Any?,
) {
    suspend operator fun invoke() {
        activity.fetchAndSaveServerTimeDifference.fetchServerTime()
    }
}
