/*
 * Holds usage counters and study seconds for a date. It can be built with defaults, from a
 * DBObmeVio database row, or for a given date with every counter set to zero.
 */
package jp.co.valnerio.lanbelix.domain.entity

import app.common.AppHelpers
import java.util.Date
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

data class AnalyticsEntity(
    var date: Date = AppHelpers.getCutoffDate(),
    var countLaunchApp: Int = 0, // アプリ起動数
    var countConsecutiveDays: Int = 0, // 連続日数
    var countPlayAudio: Int = 0,
    var countChangeABRepart: Int = 0, // AB反復学習回数
    var countChangePage: Int = 0,
    var countTakeQuiz: Int = 0,
    var countListen: Int = 0,
    var secondStudyTime: Double = 0.0 // 学習時間（秒）
) {
    /**
     * DBObmeVio fields are mapped by position, not by name; for example, newCount holds the
     * launch count.
     */
    constructor(dbData: DBObmeVio) : this() {
        // timeMillis is taken as epoch milliseconds.
        date = Date(dbData.timeMillis)
        countLaunchApp = dbData.newCount // アプリ起動数
        countConsecutiveDays = dbData.learnedCount // 連続日数
        countPlayAudio = dbData.skippedCount
        countChangeABRepart = dbData.streak // AB反復学習回数
        countChangePage = dbData.maxStreak
        countTakeQuiz = dbData.hintCount
        countListen = dbData.wrongCount
        // Study time is the sum of three stored values; for example, 1.5 + 2.0 + 0.5 gives 3.5
        // seconds.
        secondStudyTime = dbData.correctRate + dbData.accuracy + dbData.progress // 学習時間（秒）
    }

    /**
     * The delegated this() call first sets every field to its default, including a date from
     * AppHelpers.getCutoffDate(); the body then replaces the date and sets the counters to zero
     * again.
     */
    constructor(date: Date) : this() {
        this.date = date
        this.countLaunchApp = 0 // アプリ起動数
        this.countConsecutiveDays = 0 // 連続日数
        this.countPlayAudio = 0
        this.countChangeABRepart = 0 // AB反復学習回数
        this.countChangePage = 0
        this.countTakeQuiz = 0
        this.countListen = 0
        this.secondStudyTime = 0.0 // 学習時間（秒）
    }
}
