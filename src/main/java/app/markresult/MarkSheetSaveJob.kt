/*
 * Persists the current exam to the Realm database when it has been flagged as changed. Once the
 * exam is scored, it then refreshes the mark-sheet data source and sends the result through the
 * audio repository. The first save inserts a new DBMarkSheetExam and keeps its id on the exam, so
 * later calls update that record instead.
 */
package app.markresult

import app.repository.runCatchingRequest
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.entity.updateExam
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveMarkSheet(viewModel: MarkSheetViewModel) {
    val exam = viewModel.markSheetModel.currentExam
    if (exam?.selectedMark == true) {
        if (exam.dbMarkSheetExamPk != null) {
            val repository = viewModel.repository
            // If no record matches the stored pk, nothing is written.
            val dbExam = repository.database.get(
                DBMarkSheetExam::class.java,
                "id",
                exam.dbMarkSheetExamPk!!
            )
            if (dbExam != null) {
                val database = repository.database
                database.runInTransaction({
                    dbExam.updateExam(exam)
                }, true)
            }
        } else {
            val repository = viewModel.repository
            val ownerId = viewModel.settings.getUserId()
            val dbMarkSheetExam = DBMarkSheetExam.invoke(exam, ownerId)
            val database = repository.database
            database.runInTransaction({ realm ->
                realm.copyToRealmOrUpdate(dbMarkSheetExam)
            }, false)
            // Storing the new id switches later saves to the update branch above.
            exam.dbMarkSheetExamPk = dbMarkSheetExam.id
        }
    }
    val current = viewModel.markSheetModel.currentExam
    if (current?.examStep == ExamStepType.SCORED.step) {
        viewModel.markSheetDataSource.execute()
        viewModel.markSheetModel.currentExam?.let { scoredExam ->
            val callback = MarkSheetCallback(viewModel, 1)
            val audioRepository = viewModel.audioRepository
            // Skip while a send is already in progress
            if (!audioRepository.isSending) {
                // The flag is cleared once runCatchingRequest returns, after either
                // sendMarkSheetResult or onSendFailed has been tried.
                audioRepository.isSending = true
                runCatchingRequest(
                    { audioRepository.sendMarkSheetResult(scoredExam, callback) },
                    { audioRepository.onSendFailed(callback) }
                )
                audioRepository.isSending = false
            }
        }
    }
}
