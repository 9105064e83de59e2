/*
 * Stores one day's study time in seconds and its counts for each activity, with minute views and a
 * merge that keeps each field's larger value. Minutes are each seconds field divided by 60 and
 * then summed, so 90 seconds of reading plus 30 of listening gives 2.0. The list merge pairs
 * records by date and merges each pair.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.util.Date
import kotlin.math.max

/**
 * 学習履歴データ
 */
data class ObmeVioEntity(
    /** 対象日 */
    var date: Date,
    /** 秒：読む */
    var secondRead : Float,
    /** 秒：聴く */
    var secondListen: Float,
    /** 秒：解く */
    var secondQuiz: Float,
    /** 秒：マークシート */
    var secondMarkSheet: Float,
    /** 秒：リスト */
    var secondWordList: Float,
    /** 秒：AI暗記 */
    var secondAiMemorization: Float,
    /** 秒：マラソン速習訓練 */
    var secondMarathonTraining: Float,
    /** 件数：読む */
    var countRead : Int,
    /** 件数：聴く */
    var countListen: Int,
    /** 件数：解く */
    var countQuiz: Int,
    /** 件数：解く。正解。 */
    var countQuizCorrect: Int,
    /** 件数：解く。不正解。 */
    var countQuizWrong: Int
){
    /** 分：読む */
    val minutesRead get() = (secondRead / 60)
    /** 分：聴く */
    val minutesListen get() = (secondListen / 60)
    /** 分：解く */
    val minutesQuiz get() = (secondQuiz / 60)
    /** 分：マークシート */
    private val minutesMarkSheet get() = (secondMarkSheet / 60)
    /** 分：リスト */
    private val minutesWordList get() = (secondWordList / 60)
    /** 分：AI暗記 */
    private val minutesAiMemorization get() = (secondAiMemorization / 60)
    /** 分：マラソン速習訓練 */
    private val minutesMarathonTraining get() = (secondMarathonTraining / 60)
    /** 分：全部 */
    val minutes get() = minutesRead + minutesListen + minutesQuiz + minutesMarkSheet+ minutesWordList + minutesAiMemorization + minutesMarathonTraining

    /**
     * 他データと各フィールドごとでmaxをとって新しいデータを作る
     */
    fun merge(their: ObmeVioEntity): ObmeVioEntity {
        // Keeps this record's date and ignores theirs, so the list merge below matches dates
        // before it calls this; each seconds and count field takes the larger of the two values.
        return ObmeVioEntity(
            date= this.date,
            secondRead = max(this.secondRead, their.secondRead),
            secondListen = max(this.secondListen, their.secondListen),
            secondQuiz = max(this.secondQuiz, their.secondQuiz),
            secondMarkSheet = max(this.secondMarkSheet, their.secondMarkSheet),
            secondWordList = max(this.secondWordList, their.secondWordList),
            secondAiMemorization = max(this.secondAiMemorization, their.secondAiMemorization),
            secondMarathonTraining = max(this.secondMarathonTraining, their.secondMarathonTraining),
            countRead = max(this.countRead, their.countRead),
            countListen = max(this.countListen, their.countListen),
            countQuiz = max(this.countQuiz, their.countQuiz),
            countQuizCorrect = max(this.countQuizCorrect, their.countQuizCorrect),
            countQuizWrong = max(this.countQuizWrong, their.countQuizWrong)
        )
    }

    /**
     * 自データ、他データで各フィールドごとでmaxをとって新しいデータを作る
     */
    fun merge(our: List<ObmeVioEntity>, their: List<ObmeVioEntity>): List<ObmeVioEntity> {
        // The result has one entry for each element of our, in the same order; an empty our gives
        // an empty list.
        val result: MutableList<ObmeVioEntity> = mutableListOf()
        for (o in our) {
            // Dates match only when the two java.util.Date values are equal, which means the same
            // millisecond; if their holds several such records, only the first is used.
            val p = their.filter { it.date == o.date }.firstOrNull()
            if (p == null) {
                // A record with no match is kept unchanged, and records found only in their are
                // never added.
                result.add(o)
            } else {
                result.add(o.merge(p))
            }
        }
        return result
    }
}
