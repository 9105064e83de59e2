package jp.co.valnerio.lanbelix.network.request.obmevio

import com.squareup.moshi.Json as o_2

import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

/**
 * One study history record as sent to the user-study-history endpoint; each property's JSON key is
 * given by its annotation and matches the property name.
 */
data class PostUserObmeVioRequestBody(

    @o_2(name = "tid")
    var tid: String,

    @o_2(name = "appUuid")
    var appUuid: String,

    @o_2(name = "date")
    var date: Int,

    @o_2(name = "secondRead")
    var secondRead: Int,

    @o_2(name = "secondListen")
    var secondListen: Int,

    @o_2(name = "secondQuiz")
    var secondQuiz: Int,

    @o_2(name = "secondMarkSheet")
    var secondMarkSheet: Int,

    @o_2(name = "secondWordList")
    var secondWordList: Int,

    @o_2(name = "secondAiMemorization")
    var secondAiMemorization: Int,

    @o_2(name = "secondMarathonTraining")
    var secondMarathonTraining: Int,

    @o_2(name = "countRead")
    var countRead: Int,

    @o_2(name = "countListen")
    var countListen: Int,

    @o_2(name = "countQuiz")
    var countQuiz: Int,

    @o_2(name = "countLaunchApp")
    var countLaunchApp: Int,

    @o_2(name = "countConsecutiveDays")
    var countConsecutiveDays: Int,

    @o_2(name = "countPlayAudio")
    var countPlayAudio: Int, // ★再生回数

    @o_2(name = "countChangeABRepart")
    var countChangeABRepart: Int, // ★A-B間反復回数

    @o_2(name = "countChangePage")
    var countChangePage: Int, // ★ページ移動回数

    @o_2(name = "countTakeQuiz")
    var countTakeQuiz: Int, // ★問題演習回数

    @o_2(name = "countQuizCorrect")
    var countQuizCorrect: Int, // ★正解数

    @o_2(name = "countQuizWrong")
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
