/*
 * Writes local-only quiz usages into the database, then uploads the saveToServer ones through the
 * backend. Each backed-up usage updates the quiz's existing usage row or attaches a new one, each
 * in its own transaction. A failure stops the loop before the upload.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import app.permission3.LogLevel2
import app.permission3.ErrorCode
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.entity.setLastUse
import jp.co.valnerio.lanbelix.entity.setScore

suspend fun syncQuizUsageCoroutine(
    usages: List<QuizUsageEntity>,
    manager: BookUsageManager,
    alcSkuId: String,
    onComplete: (Any?) -> Unit
) {
    val (usagesToBackup, usagesToSync) = usages.partition { !it.saveToServer } // partitionの第1引数のtrueになった物（つまり!saveToServer（つまりバックアップしなければならないデータ）達の方が第1要素に入る
    // The user id is read once and written to every usage backed up below.
    val currentUserId = manager.usageStore.loadLanbelixUserId.getLanbelixUserId()
    usagesToBackup.forEach { usage ->
        val quizIdInRealm = "${usage.alcSkuId}_${usage.quizId}"
        val repository = manager.usageStore.repository
        // A missing quiz row throws a DANGER/bookQuizInvalidQuizData exception. Later backups are
        // skipped, saveQuizUsage is not called, and onComplete never runs.
        val quizDb = repository.database[DBQuizEntity::class.java, "id", quizIdInRealm]
            ?: throw Exception(AppHelpers.buildResultEntityKey(LogLevel2.DANGER, ErrorCode.bookQuizInvalidQuizData))
        val database = repository.database
        val score = usage.score
        val lastUse = usage.lastUse
        // Deferred so a new usage entity is built only when the quiz has no usage yet.
        val createQuizUsage = { DBQuizUsageEntity.Companion(usage, currentUserId) }
        // 使用履歴が既にあれば更新し、なければ新規作成する
        val quizUsageDb = quizDb.usage
        if (quizUsageDb != null) {
            // The stored usage takes the score, last use and owner.
            database.runInTransaction({
                quizUsageDb.setScore(score)
                quizUsageDb.setLastUse(lastUse)
                quizUsageDb.lanbelixUserId = currentUserId
            }, true)
        } else {
            database.runInTransaction({ quizDb.usage = createQuizUsage() }, true)
        }
    }

    // Only saveToServer usages are sent, and the call is made even when that list is empty.
    // The backend's quiz-usage upload; its error goes to onComplete.
    manager.realm.selectBackend().saveQuizUsage(alcSkuId, ArrayList(usagesToSync)) { e -> onComplete(e) }
}
