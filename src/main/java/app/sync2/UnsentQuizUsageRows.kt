package app.sync2

import app.data.QuizRealmStore
import app.realm.sync.QuizUsageStore
import jp.co.valnerio.lanbelix.network.request.quizusage.PostUserQuizUsageRequestBody
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

/** The quiz-usage rows not yet sent, as the upload's request bodies. */
class UnsentQuizUsageRows(private val db: QuizRealmStore, private val store: QuizUsageStore) {
    fun load(): List<PostUserQuizUsageRequestBody> =
        store.loadUnsent().map { PostUserQuizUsageRequestBody(it as DBQuizUsageEntity) }
}
