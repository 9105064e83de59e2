package app.realm.sync

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.network.request.bookfavorite.PostUserBookFavoriteRequestBody
import jp.co.valnerio.lanbelix.network.request.bookusage.PostUserBookUsageRequestBody
import jp.co.valnerio.lanbelix.network.request.marksheet.PostMarkSheetExamRequestBody
import jp.co.valnerio.lanbelix.network.request.obmevio.PostUserObmeVioRequestBody
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.PostUserQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.request.quizusage.PostUserQuizUsageRequestBody
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

/**
 * The rows of one sync source not yet sent, as the user API's request bodies (the upload's list of
 * a record sync; the view-model factories build one for each record kind over its source). Each
 * body is built from its row by the body's own constructor.
 */
class UnsentRowLoader(private val db: QuizRealmStore, private val source: SyncSource) {
    fun <T> load(bodyClass: Class<T>): List<T> =
        source.loadUnsent().map { row ->
            bodyClass.cast(
                when (row) {
                    is DBQuizUsageEntity -> PostUserQuizUsageRequestBody(row)
                    is DBQuizCategoryUsedDate -> PostUserQuizCategoryUsedDateRequestBody(row)
                    is DBBookFavorite -> PostUserBookFavoriteRequestBody(row)
                    is DBBookUsage -> PostUserBookUsageRequestBody(row)
                    is DBMarkSheetExam -> PostMarkSheetExamRequestBody(row)
                    is DBObmeVio -> PostUserObmeVioRequestBody(row)
                    else -> throw IllegalArgumentException(row?.javaClass?.name)
                }
            )
        }
}
