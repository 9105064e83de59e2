/*
 * Builds and reads DBQuizUsageEntity records, which hold two score/date pairs: accuracy with
 * createdDate, and speed with updatedDate. AppHelpers.isCourseOrLibraryMode() chooses which pair
 * the mode-aware accessors (getScore, setScore, lastUse and the VarName properties) read and
 * write. updateScore and getStatus work only through those accessors, and getStruct exports just
 * the active pair. The third factory and getTmpStruct copy both pairs directly, whatever the mode.
 */
package jp.co.valnerio.lanbelix.entity

import app.common.AppHelpers
import quiz.DBQuizUsageEntityCompanion
import quiz.QuizStatus
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.TmpQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.network.response.GetUserQuizUsageResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

// DBQuizUsageEntity

// static method extension
operator fun DBQuizUsageEntityCompanion.invoke(
    saEnt: QuizSelectionAndAnserEntity,
    lanbelixUserId: String,
) = DBQuizUsageEntity().apply {
    // The record key joins alcSkuId and quizId with an underscore, and the other factories build
    // it the same way.
    userId = saEnt.quiz.alcSkuId + "_" + saEnt.quiz.quizId
    category = saEnt.quiz.alcSkuId
    count = saEnt.quiz.quizId
    this.lanbelixUserId = lanbelixUserId

    // A first correct answer starts at 0.5, which getStatus already counts as CORRECT, while a
    // wrong one starts at 0.0. Setting the date through setLastUse also clears completed when not
    // in course or library mode.
    setScore(if (saEnt.isCorrect) 0.5 else 0.0)
    setLastUse(Date())
}
operator fun DBQuizUsageEntityCompanion.invoke(
    usage: QuizUsageEntity,
    lanbelixUserId: String
) = DBQuizUsageEntity().apply {
    userId = usage.alcSkuId + "_" + usage.quizId
    category = usage.alcSkuId
    count = usage.quizId
    this.lanbelixUserId = lanbelixUserId

    // Only the pair for the current mode is written, so the other pair keeps its default.
    setScore(usage.score)
    setLastUse(usage.lastUse)
}
operator fun DBQuizUsageEntityCompanion.invoke(
    alcSkuId: String, data: RepositoryJson.StructQuizEntityJson,
    usage: TmpQuizUsageEntity,
    lanbelixUserId : String,
) = DBQuizUsageEntity().apply {
    // Both pairs are assigned directly, bypassing the mode check, so all fields carried by
    // TmpQuizUsageEntity are restored.
    this.userId = alcSkuId + "_" + data.quizId
    this.category = alcSkuId
    this.count = data.quizId
    this.accuracy = usage.score
    this.speed = usage.scoreLogined
    this.createdDate = usage.lastUse
    this.updatedDate = usage.lastUseLogined
    this.lanbelixUserId = lanbelixUserId
    this.duration = usage.modifiedAt
    // Treated as already sent when logged in and never used
    this.completed = if (
        AppHelpers.isCourseOrLibraryMode() &&
        usage.lastUse == AppHelpers.getCutoffDate()
    ) {
        true
    } else {
        usage.sendAPIFlag
    }
}

// instance method extension
val DBQuizUsageEntity.lastUse: Date
    get() = if( AppHelpers.isCourseOrLibraryMode() ) updatedDate
            else                                     createdDate
/**
 * Names the property that lastUse reads, so callers that refer to the field by string make the
 * same mode choice.
 */
val DBQuizUsageEntityCompanion.lastUseVarName: String
    get() = if( AppHelpers.isCourseOrLibraryMode() ) "updatedDate"
            else                                     "createdDate"
private fun DBQuizUsageEntity.getScore(): Double {
    return if( AppHelpers.isCourseOrLibraryMode() ) speed
        else                                        accuracy
}
val DBQuizUsageEntityCompanion.scoreVarName: String
    get() = if( AppHelpers.isCourseOrLibraryMode() ) "speed"
            else                                     "accuracy"
fun DBQuizUsageEntity.setScore(score: Double) {
    if( AppHelpers.isCourseOrLibraryMode() ) speed = score
    else                                     accuracy = score
}
/**
 * Only the non-course branch resets completed, so a new use in course or library mode leaves the
 * sent flag as it was.
 */
fun DBQuizUsageEntity.setLastUse(lastUse: Date) {
    if( AppHelpers.isCourseOrLibraryMode() ) {
        updatedDate = lastUse
    } else {
        createdDate = lastUse
        completed   = false
    }
}
// A correct answer moves the score halfway to 1, a wrong one halves it and keeps it below 0.5
fun DBQuizUsageEntity.updateScore(isCorrect: Boolean) {
    // A correct answer takes 0.5 to 0.75. A wrong answer then takes it to 0.375. From 1.0, a wrong
    // answer gives 0.5, which is clamped to 0.49 so the status turns WRONG.
    if (isCorrect) {
        setScore(getScore() + (1 - getScore()) / 2)
    } else {
        setScore(getScore() / 2)
        if( getScore() >= 0.5 ) {
            setScore(0.49)
        }
    }
    // These clamps keep the score within 0 to 1 even when the stored value was already outside
    // that range.
    if (getScore() > 1.0) {
        setScore(1.0)
    }
    if (getScore() < 0.0) {
        setScore(0.0)
    }
}
// instance method extension
fun DBQuizUsageEntity.getStatus(): QuizStatus = when {
    // The cutoff-date check comes first, so an unused record counts as NOT_TRIED whatever its
    // score.
    lastUse == AppHelpers.getCutoffDate() -> QuizStatus.NOT_TRIED
    getScore() >= 0.5                     -> QuizStatus.CORRECT
    else                                  -> QuizStatus.WRONG
}
// serialize/deserialize
fun DBQuizUsageEntity.getStruct() = QuizUsageEntity(
    alcSkuId = category,
    quizId = count,
    score = getScore(),
    lastUse = this.lastUse
)
/**
 * Copies both pairs raw, regardless of mode; it mirrors the third factory.
 */
fun DBQuizUsageEntity.getTmpStruct() = TmpQuizUsageEntity(
    alcSkuId = category,
    quizId = count,
    score = accuracy,
    scoreLogined = speed,
    lastUse = createdDate,
    lastUseLogined = updatedDate,

    recordId = uuid,
    lanbelixUserId = lanbelixUserId,
    modifiedAt = duration,
    sendAPIFlag = completed
)
/**
 * The channel "consumer" fills accuracy and createdDate, and any other value fills speed and
 * updatedDate. The !! throws if the logged-in date is null. userId takes the response id directly
 * instead of the joined key.
 */
fun DBQuizUsageEntity.set(response: GetUserQuizUsageResponse,
                          channel:String) {
    userId = response.id
    category = response.alcSkuId
    count = response.quizId
    memo = response.appUuid
    duration = response.modifiedAt
    completed = response.sendAPIFlag
    when (channel) {
        "consumer" -> {
            accuracy = response.score
            createdDate = response.getLastUseAsDate()
        }
        else -> {
            speed = response.scoreLogined
            updatedDate = response.getLastUseLoginedAsDate()!!
        }
    }
}
