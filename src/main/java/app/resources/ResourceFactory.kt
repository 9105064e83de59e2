/*
 * Builds the startup sync steps for two record kinds: quiz-category used dates and mark-sheet
 * exams. Each step pairs an upload side with a download side. The upload side is a POST request, a
 * loader that turns the unsent rows into request bodies, and a saver for the sent flag. The
 * download side is a GET request, a saver for the response, and a reader of the newest stored
 * modification time. Every collaborator gets its DAO from its own db.openRealm() call, and the
 * key-value store backs both the user id and the timing use cases.
 */
package app.resources

import app.data.QuizRealmStore
import app.marksheet.MarkSheetExamSyncUseCase
import app.marksheet.UserApiSyncJob
import app.marksheet.UserDataProvider
import app.realm.sync.LastModifiedReader
import app.realm.sync.UnsentRowLoader
import app.startup.StartupStep
import app.sync2.SyncQuizCategoryUsedDateUseCase
import app.sync2.UsedDateBundle
import app.sync2.UsedDateRepository
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import jp.co.valnerio.lanbelix.dao.markSheetExamDAO
import jp.co.valnerio.lanbelix.dao.quizCategoryUsedDateDAO
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.marksheet.MarkSheetExamRemote
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.QuizCategoryUsedDateRemote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import localdb.ResponseDataSaver
import localdb.SendApiFlagSaver
import user.BoocoUserIdProvider

/** The record syncs the view-model factories build from the key-value store and the database. */
object ResourceFactory {
    /**
     * The category used-date sync. The POST and GET requests use the same
     * "user-quiz-category-used-date/" path, each with its own remote and user id.
     */
    @JvmStatic
    fun createResourceSync(kvStore: RepositoryKvStore, db: QuizRealmStore): StartupStep {
        // Upload side. UnsentRowLoader maps each unsent row to its request body and fails on a row
        // type it does not know.
        val repository = UsedDateRepository(
            PostUserApiRequestImpl("user-quiz-category-used-date/", QuizCategoryUsedDateRemote(), BoocoUserIdProvider(kvStore)),
            UnsentRowLoader(db, db.openRealm().quizCategoryUsedDateDAO()),
            SendApiFlagSaver(db, db.openRealm().quizCategoryUsedDateDAO()),
        )
        // Download side. LastModifiedReader gives the newest stored time, or 0 when no row has
        // one, so an empty table asks for every row.
        val bundle = UsedDateBundle(
            GetUserApiRequestImpl("user-quiz-category-used-date/", QuizCategoryUsedDateRemote(), BoocoUserIdProvider(kvStore)),
            ResponseDataSaver(db, db.openRealm().quizCategoryUsedDateDAO()),
            LastModifiedReader(db, db.openRealm().quizCategoryUsedDateDAO()),
        )
        // The same kvStore feeds ShouldDownloadUseCase and SaveSendingTimeUseCase.
        return SyncQuizCategoryUsedDateUseCase(ShouldDownloadUseCase(kvStore), SaveSendingTimeUseCase(kvStore), repository, bundle)
    }

    /**
     * The mark-sheet exams' sync. The POST and GET requests use the same "user-marksheet-exam/"
     * path, each with its own remote and user id.
     */
    @JvmStatic
    fun createResourceLoader(kvStore: RepositoryKvStore, db: QuizRealmStore): StartupStep {
        // Here the download parts are wrapped in UserApiSyncJob, while the upload parts go to the
        // use case directly.
        val download = UserApiSyncJob(
            UserDataProvider(
                GetUserApiRequestImpl("user-marksheet-exam/", MarkSheetExamRemote(), BoocoUserIdProvider(kvStore)),
                ResponseDataSaver(db, db.openRealm().markSheetExamDAO()),
                LastModifiedReader(db, db.openRealm().markSheetExamDAO()),
            )
        )
        return MarkSheetExamSyncUseCase(
            ShouldDownloadUseCase(kvStore),
            SaveSendingTimeUseCase(kvStore),
            PostUserApiRequestImpl("user-marksheet-exam/", MarkSheetExamRemote(), BoocoUserIdProvider(kvStore)),
            UnsentRowLoader(db, db.openRealm().markSheetExamDAO()),
            SendApiFlagSaver(db, db.openRealm().markSheetExamDAO()),
            download,
        )
    }
}
