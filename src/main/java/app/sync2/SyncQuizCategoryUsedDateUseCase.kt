package app.sync2

import app.startup.StartupStep
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase

/**
 * The category used-date sync (user-quiz-category-used-date/), one of the main screen's start steps
 * (ResourceFactory.createResourceSync builds it): what SyncUsedDateCoroutine runs it with.
 */
class SyncQuizCategoryUsedDateUseCase(
    val shouldDownloadChecker: ShouldDownloadUseCase,
    val syncTimeRecorder: SaveSendingTimeUseCase,
    val repository: UsedDateRepository,
    val bundle: UsedDateBundle,
) : StartupStep {
    val tag: String = SyncQuizCategoryUsedDateUseCase::class.java.simpleName

    override suspend fun execute() {
        SyncUsedDateCoroutine(this).sync()
    }
}
