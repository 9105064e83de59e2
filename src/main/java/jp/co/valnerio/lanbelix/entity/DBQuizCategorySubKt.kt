/*
 * Counts a sub-category's quizzes by answer status and folds the counts into a QuizProgress.
 * getAllCount and getStatusCount apply the same exclusions: randomized quizzes in consumer or
 * library mode, and V1-format quizzes unless excludeV1 is false. getProgress then subtracts the
 * status counts from the total.
 */
package jp.co.valnerio.lanbelix.entity

import quiz.QuizStatus
import app.common.AppHelpers
import app.model.AppConfig
import jp.co.valnerio.lanbelix.entity.status as quizStatus
import jp.co.valnerio.lanbelix.domain.entity.QuizProgress
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategorySub

fun DBQuizCategorySub.getAllCount(excludeV1: Boolean = true): Int
{
    return items.filter { q ->
        val region = AppConfig.defaultRegion
        if (AppHelpers.isConsumerOrLibraryMode() && true == q.isRandomized) return@filter false

        if (excludeV1 && q.format == "V1") return@filter false

        return@filter true
    }.count()
}

/**
 * For unpaid users, disabled quizzes drop out of every status count but stay in getAllCount, so
 * they land in forbidden. For example, 10 counted, 3 correct, 2 wrong and 1 not tried gives
 * forbidden 4.
 */
fun DBQuizCategorySub.getProgress(isPayed:Boolean): QuizProgress
{
    //正解数
    val correctCount = this.getStatusCount(QuizStatus.CORRECT,isPayed)
    //不正解数
    val wrongCount = this.getStatusCount(QuizStatus.WRONG,isPayed)
    //未回答数
    val notTriedCount = this.getStatusCount(QuizStatus.NOT_TRIED,isPayed)
    //未挑戦数
    val neverCount = this.getAllCount() - correctCount - wrongCount - notTriedCount
    return QuizProgress(correct = correctCount, wrong = wrongCount,
        notTried = notTriedCount, forbidden = neverCount)
}

/**
 * ステータス数
 */
fun DBQuizCategorySub.getStatusCount(status: QuizStatus, isPayed:Boolean, excludeV1: Boolean = true): Int
{
    return this.items.filter {
            quiz ->
        val region = AppConfig.defaultRegion
        if (AppHelpers.isConsumerOrLibraryMode() && true == quiz.isRandomized) return@filter false

        if (excludeV1 && quiz.format == "V1") return@filter false

        if(!isPayed && !quiz.isEnabled)
        {//未課金の場合は無料のみカウントする
            return@filter false
        }
        // The record's own Int status is not this; the QuizStatus comes from its usage.
        return@filter quiz.quizStatus == status
    }.count()
}
