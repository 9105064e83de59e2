/*
 * Holds one study-history record in the shape the POST endpoint sends, and each @Json name fixes
 * the key on the wire, so renaming a Kotlin property does not change the payload. Instances come
 * either from the primary constructor or from the secondary one, which copies a DBObmeVio row.
 * ObmeVioRemote keeps only list elements of this type when it builds the upload body. Every
 * property is a non-null, mutable var with no default, so each must be supplied when an instance
 * is built.
 */
package jp.co.valnerio.lanbelix.network.request.obmevio

import com.squareup.moshi.Json

import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

/**
 * As a data class, equality, hashCode and copy cover all twenty-one properties, so two records
 * with the same tid but any differing count are not equal.
 */
data class PostUserObmeVioRequestBody(

    @Json(name = "tid")
    var tid: String,

    @Json(name = "appUuid")
    var appUuid: String,

    @Json(name = "date")
    var date: Int,

    @Json(name = "secondRead")
    var secondRead: Int,

    @Json(name = "secondListen")
    var secondListen: Int,

    @Json(name = "secondQuiz")
    var secondQuiz: Int,

    @Json(name = "secondMarkSheet")
    var secondMarkSheet: Int,

    @Json(name = "secondWordList")
    var secondWordList: Int,

    @Json(name = "secondAiMemorization")
    var secondAiMemorization: Int,

    @Json(name = "secondMarathonTraining")
    var secondMarathonTraining: Int,

    @Json(name = "countRead")
    var countRead: Int,

    @Json(name = "countListen")
    var countListen: Int,

    @Json(name = "countQuiz")
    var countQuiz: Int,

    @Json(name = "countLaunchApp")
    var countLaunchApp: Int,

    @Json(name = "countConsecutiveDays")
    var countConsecutiveDays: Int,

    @Json(name = "countPlayAudio")
    var countPlayAudio: Int, // ★再生回数

    @Json(name = "countChangeABRepart")
    var countChangeABRepart: Int, // ★A-B間反復回数

    @Json(name = "countChangePage")
    var countChangePage: Int, // ★ページ移動回数

    @Json(name = "countTakeQuiz")
    var countTakeQuiz: Int, // ★問題演習回数

    @Json(name = "countQuizCorrect")
    var countQuizCorrect: Int, // ★正解数

    @Json(name = "countQuizWrong")
    var countQuizWrong: Int, // ★不正解数

) {
    /**
     * Copies fields from a DBObmeVio in fixed pairs, so changing a pairing changes what the
     * server receives under that key. toInt() narrows each value to Int, so any fractional part or
     * bits beyond the Int range are lost; for example, 12.9 becomes 12.
     */
    constructor(
        entity: DBObmeVio
    ) : this(
        tid = entity.tid,
        appUuid = entity.appUuid,
        date = entity.timeMillis.toInt(),
        secondRead = entity.correctRate.toInt(),
        secondListen = entity.accuracy.toInt(),
        secondQuiz = entity.progress.toInt(),
        secondMarkSheet = entity.avgTime.toInt(),
        secondWordList = entity.bestScore.toInt(),
        secondAiMemorization = entity.lastScore.toInt(),
        secondMarathonTraining = entity.totalScore.toInt(),
        countRead = entity.correctCount,
        countListen = entity.wrongCount,
        countQuiz = entity.reviewCount,
        countLaunchApp = entity.newCount,
        countConsecutiveDays = entity.learnedCount,
        countPlayAudio = entity.skippedCount,
        countChangeABRepart = entity.streak,
        countChangePage = entity.maxStreak,
        countTakeQuiz = entity.hintCount,
        countQuizCorrect = entity.retryCount,
        countQuizWrong = entity.totalCount
    )
}
