/*
 * Holds one record of app usage, with seconds spent and event counts per activity alongside tid,
 * appUuid and a Long date, mapped to and from JSON by Moshi through the @Json names. The two
 * fields marked ignore are never read from or written to JSON, so they live only in the app. The
 * secondary constructor copies every JSON-mapped field of an existing instance and stamps a new
 * modifiedAt.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

/**
 * Every property is a var, so an instance can be changed in place. The ignored sendAPIFlag and
 * modifiedAt need the defaults given here, true and 0, because parsing never fills them.
 */
data class GetUserObmeVioResponse (
    @Json(name = "tid")
    var tid: String,
    @Json(name = "appUuid")
    var appUuid: String,
    @Json(name = "date")
    var date: Long,
    @Json(name = "secondRead")
    var secondRead: Double,
    @Json(name = "secondListen")
    var secondListen: Double,
    @Json(name = "secondQuiz")
    var secondQuiz: Double,
    @Json(name = "secondMarkSheet")
    var secondMarkSheet: Double,
    @Json(name = "secondWordList")
    var secondWordList: Double,
    @Json(name = "secondAiMemorization")
    var secondAiMemorization: Double,
    @Json(name = "secondMarathonTraining")
    var secondMarathonTraining: Double,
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
    var countPlayAudio: Int,
    @Json(name = "countChangeABRepart")
    var countChangeABRepart: Int,
    @Json(name = "countChangePage")
    var countChangePage: Int,
    @Json(name = "countTakeQuiz")
    var countTakeQuiz: Int,
    @Json(name = "countQuizCorrect")
    var countQuizCorrect: Int,
    @Json(name = "countQuizWrong")
    var countQuizWrong: Int,
    @Json(ignore = true)
    var sendAPIFlag: Boolean = true,
    @Json(ignore = true)
    var modifiedAt: Long = 0,
) {

    /**
     * Unlike copy(), this always resets sendAPIFlag to its default true instead of taking it from
     * response; for example, a source with sendAPIFlag false and modifiedAt 5, passed with
     * modifiedAt 9, gives sendAPIFlag true and modifiedAt 9.
     */
    constructor(response: GetUserObmeVioResponse, modifiedAt: Long) : this(
        tid = response.tid,
        appUuid = response.appUuid,
        date = response.date,
        secondRead = response.secondRead,
        secondListen = response.secondListen,
        secondQuiz = response.secondQuiz,
        secondMarkSheet = response.secondMarkSheet,
        secondWordList = response.secondWordList,
        secondAiMemorization = response.secondAiMemorization,
        secondMarathonTraining = response.secondMarathonTraining,
        countRead = response.countRead,
        countListen = response.countListen,
        countQuiz = response.countQuiz,
        countLaunchApp = response.countLaunchApp,
        countConsecutiveDays = response.countConsecutiveDays,
        countPlayAudio = response.countPlayAudio,
        countChangeABRepart = response.countChangeABRepart,
        countChangePage = response.countChangePage,
        countTakeQuiz = response.countTakeQuiz,
        countQuizCorrect = response.countQuizCorrect,
        countQuizWrong = response.countQuizWrong,
        modifiedAt =  modifiedAt,
    )
}
