/*
 * Filters quiz usages before they are used further. Usages already flagged saveToServer pass
 * straight through; each other usage is kept only when the stored quiz has no usage or an older
 * lastUse. A lookup that throws or finds no quiz is logged and that usage is dropped.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.entity.lastUse
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

import timber.log.Timber

/**
 * if quiz_usages have saveToServer is false, check latest changes in local database
 */
internal fun BookUsageManager.filterUnsavedQuizUsages(
    quizUsages: List<QuizUsageEntity>,
    callback: (error: Exception?, filteredQuizUsages: List<QuizUsageEntity>)->Unit
) {

    val queryResult: ArrayList<QuizUsageEntity> = arrayListOf()
    val realmQuizUsageDatabase = this@filterUnsavedQuizUsages.usageStore

    var currentUsage: QuizUsageEntity?
    for (i in quizUsages.indices) {
        currentUsage = quizUsages[i]

        if (currentUsage.saveToServer) {
            queryResult.add(quizUsages[i])

        } else {
            try {
                // The stored quiz key joins alcSkuId and quizId with an underscore, so "A" and "7"
                // give "A_7".
                val quizId = currentUsage.alcSkuId + "_" + currentUsage.quizId
                val remoteQuiz = realmQuizUsageDatabase.repository.database[DBQuizEntity::class.java, "id", quizId]
                    ?: throw Exception(
                        AppHelpers.buildResultEntityKey(
                            LogLevel2.DANGER,
                            ErrorCode.bookQuizInvalidQuizData
                        )
                    )

                // keep the usage only when the stored one is missing or older
                if (remoteQuiz.usage == null || remoteQuiz.usage!!.lastUse < currentUsage.lastUse) {
                    queryResult.add(quizUsages[i])
                }
            } catch (exception: Throwable) {
                // Any failure drops only this usage, and the loop goes on with the next one.
                Timber.e(exception)
            }
        }
    }

    // The error argument is always null here, and kept usages stay in their input order.
    callback(null, queryResult)
}
