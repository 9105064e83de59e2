/*
 * Extensions that record activity on a DBObmeVio: each activity type is routed to one fixed stored
 * field, either as a counter or as accumulated time, and set overwrites those same fields from a
 * GetUserObmeVioResponse. The stored field names do not match the activity names, so countUp,
 * addTime and set must agree on the mapping. For example, READ counts go to correctCount in
 * countUp, and countRead arrives in correctCount in set.
 */
package jp.co.valnerio.lanbelix.entity

import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.network.response.GetUserObmeVioResponse
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

/**
 * Adds one to the counter that belongs to the type; any type without a branch, such as MARKSHEET,
 * leaves the record unchanged.
 */
fun DBObmeVio.countUp(type: ObmeVioType) {
    when( type ) {
        ObmeVioType.READ   -> correctCount += 1
        ObmeVioType.LISTEN -> wrongCount   += 1
        ObmeVioType.QUIZ   -> reviewCount  += 1
        else -> Unit
    }
}
/**
 * Same routing for app analytics events; unlisted event types are ignored.
 */
fun DBObmeVio.countUp(type: AnalyticsCountType) {
    when( type ) {
        AnalyticsCountType.LAUNCH_APP        -> newCount += 1
        AnalyticsCountType.PLAY_AUDIO        -> skippedCount += 1
        AnalyticsCountType.CHANGE_AB_REPART  -> streak += 1
        AnalyticsCountType.CHANGE_PAGE       -> maxStreak += 1
        AnalyticsCountType.TAKE_QUIZ         -> hintCount += 1
        else -> Unit
    }
}
/**
 * Accumulates time per type, so calling it twice with READ and 1.5 raises correctRate by 3.0.
 */
fun DBObmeVio.addTime(type: ObmeVioType, time: Double) {
    when( type ) {
        ObmeVioType.READ              -> correctRate += time
        ObmeVioType.LISTEN            -> accuracy    += time
        ObmeVioType.QUIZ              -> progress    += time
        ObmeVioType.MARKSHEET         -> avgTime     += time
        ObmeVioType.WORD_LIST         -> bestScore   += time
        ObmeVioType.AI_MEMORIZATION   -> lastScore   += time
        else -> Unit
    }
}
fun DBObmeVio.set(response: GetUserObmeVioResponse) {
    timeMillis = response.date
    correctRate = response.secondRead
    accuracy = response.secondListen
    progress = response.secondQuiz
    avgTime = response.secondMarkSheet
    bestScore = response.secondWordList
    lastScore = response.secondAiMemorization
    // totalScore, learnedCount, retryCount and totalCount are only written here, since no branch
    // above updates them.
    totalScore = response.secondMarathonTraining
    correctCount = response.countRead
    wrongCount = response.countListen
    reviewCount = response.countQuiz
    newCount = response.countLaunchApp
    learnedCount = response.countConsecutiveDays
    skippedCount = response.countPlayAudio
    streak = response.countChangeABRepart
    maxStreak = response.countChangePage
    hintCount = response.countTakeQuiz
    retryCount = response.countQuizCorrect
    totalCount = response.countQuizWrong
    tid = response.tid
    appUuid = response.appUuid
    // endTime takes the server's modifiedAt, replacing whatever value was stored locally.
    endTime = response.modifiedAt
    sendAPIFlag = response.sendAPIFlag
}
